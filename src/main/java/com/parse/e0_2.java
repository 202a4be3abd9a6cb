/*
 * Pairs two captured values with a case index. then casts both for the selected case and calls one
 * of eight static methods with them and the incoming task. The constructor takes the index between
 * the two values, and the first value becomes the first parameter of the target.
 */
package com.parse;

import com.parse.boltsinternal.Capture;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;
import com.parse.boltsinternal.TaskCompletionSource;

public final class e0_2 implements Continuation {
    public final int a;
    public final Object b;
    public final Object c;

    /**
     * For instance, e0_2(obj, 4, state) leads then to call ParseObject.p(obj, state, task).
     */
    public e0_2(Object firstArg, int caseIndex, Object secondArg) {
        this.a = caseIndex;
        this.b = firstArg;
        this.c = secondArg;
    }

    @Override // com.parse.boltsinternal.Continuation
    public final Object then(Task task) {
        switch (this.a) {
            case 0:
                return OfflineObjectStore.c((ParseObjectStore) this.b, (ParseObjectStore) this.c, task);
            case 1:
                return OfflineStore.h0((Capture) this.b, (ParseSQLiteDatabase) this.c, task);
            case 2:
                return OfflineStore.A((OfflineStore) this.b, (ParseSQLiteDatabase) this.c, task);
            case 3:
                return OfflineStore.i((OfflineStore) this.b, (ParseObject) this.c, task);
            case 4:
                return ParseObject.p((ParseObject) this.b, (ParseObject.State) this.c, task);
            case 5:
                return ParseObject.v((ParseObject) this.b, (ParseOperationSet) this.c, task);
            case 6:
                return ParseUser.b0((ParseUser) this.b, (ParseOperationSet) this.c, task);
            // Indices of 7 and up, or below 0, route to ParseQuery.d, which takes a
            // TaskCompletionSource second.
            default:
                return ParseQuery.d((ParseQuery) this.b, (TaskCompletionSource) this.c, task);
        }
    }
}
