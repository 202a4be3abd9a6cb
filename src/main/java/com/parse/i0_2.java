/*
 * Holds three values and a case index. then casts them for the selected case and calls one of four
 * static methods with them plus the incoming task.
 */
package com.parse;

import com.parse.boltsinternal.Capture;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;
import com.parse.boltsinternal.TaskCompletionSource;

public final class i0_2 implements Continuation {
    public final int a;
    public final Object b;
    public final Object d;
    public final Object c;

    /**
     * secondArg is stored in d and thirdArg in c, and then passes b, d, c, so the target still
     * receives the values in constructor order. For example, i0_2(query, state, source, 3) calls
     * ParseQuery.a(query, state, source, task).
     */
    public i0_2(Object firstArg, Object secondArg, Object thirdArg, int caseIndex) {
        this.a = caseIndex;
        this.b = firstArg;
        this.d = secondArg;
        this.c = thirdArg;
    }

    @Override // com.parse.boltsinternal.Continuation
    public final Object then(Task task) {
        switch (this.a) {
            case 0:
                return OfflineQueryLogic.g((OfflineStore) this.b, (String) this.d, (ParseSQLiteDatabase) this.c, task);
            case 1:
                return OfflineStore.M((OfflineStore) this.b, (Capture) this.d, (ParseSQLiteDatabase) this.c, task);
            case 2:
                return ParseInstallation.e0((ParseInstallation) this.b, (String) this.d, (Task) this.c, task);
            default:
                return ParseQuery.a((ParseQuery) this.b, (ParseQuery.State) this.d, (TaskCompletionSource) this.c, task);
        }
    }
}
