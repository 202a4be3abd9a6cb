/*
 * Pairs two captured values with a case index. then casts them to what the selected case expects
 * and calls one of eight static methods with both values and the incoming task, returning the
 * method's result unchanged. Every case here keeps constructor order, passing b before c.
 */
package com.parse;

import com.parse.boltsinternal.Capture;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;
import com.parse.boltsinternal.TaskCompletionSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class i_2 implements Continuation {
    public final int a;
    public final Object b;
    public final Object c;

    /**
     * For example, i_2(key, 6, list) reaches ParseObject.F(key, list, task), while the same values
     * with index 5 would fail the ArrayList cast on the String.
     */
    public i_2(Object firstArg, int caseIndex, Object secondArg) {
        this.a = caseIndex;
        this.b = firstArg;
        this.c = secondArg;
    }

    @Override // com.parse.boltsinternal.Continuation
    public final Object then(Task task) {
        switch (this.a) {
            case 0:
                return CachedCurrentInstallationController.a((CachedCurrentInstallationController) this.b, (ParseInstallation) this.c, task);
            case 1:
                return OfflineStore.z((TaskCompletionSource) this.b, (String) this.c, task);
            case 2:
                return OfflineStore.q((Capture) this.b, (ParseSQLiteDatabase) this.c, task);
            case 3:
                return OfflineStore.S((OfflineStore) this.b, (ParseSQLiteDatabase) this.c, task);
            case 4:
                return ParseObject.R((ParseACL) this.b, (ParseUser) this.c, task);
            case 5:
                return ParseObject.N((ArrayList) this.b, (Task) this.c, task);
            case 6:
                return ParseObject.F((String) this.b, (List) this.c, task);
            // Any index of 7 or more, or below 0, passes a String and a Map to ParseUser.l0.
            default:
                return ParseUser.l0((String) this.b, (Map) this.c, task);
        }
    }
}
