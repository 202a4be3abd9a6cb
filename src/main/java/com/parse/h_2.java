/*
 * Captures two values and a case index. then casts them for the chosen case and forwards them,
 * with the incoming task, to one of nine static methods, returning that method's result. Most
 * cases pass b then c, so the constructor's first value becomes the first parameter.
 */
package com.parse;

import com.parse.boltsinternal.Capture;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

import java.util.ArrayList;
import java.util.List;

public final class h_2 implements Continuation {
    public final int a;
    public final Object b;
    public final Object c;

    /**
     * The index sits between the two values. For example, h_2(list, 7, key) later calls
     * ParseObject.D(key, list, task).
     */
    public h_2(Object firstArg, int caseIndex, Object secondArg) {
        this.a = caseIndex;
        this.b = firstArg;
        this.c = secondArg;
    }

    @Override // com.parse.boltsinternal.Continuation
    public final Object then(Task task) {
        switch (this.a) {
            case 0:
                return CachedCurrentInstallationController.b((CachedCurrentInstallationController) this.b, (ParseInstallation) this.c, task);
            case 1:
                return CachedCurrentUserController.j((CachedCurrentUserController) this.b, (ParseUser) this.c, task);
            case 2:
                return OfflineStore.k((Capture) this.b, (ParseSQLiteDatabase) this.c, task);
            case 3:
                return OfflineStore.d0((OfflineStore) this.b, (String) this.c, task);
            case 4:
                return ParsePinningEventuallyQueue.l((ParsePinningEventuallyQueue) this.b, (EventuallyPin) this.c, task);
            case 5:
                return ParseObject.C((ParseACL) this.b, (ParseUser) this.c, task);
            case 6:
                return ParseObject.L((ArrayList) this.b, (String) this.c, task);
            // The order is reversed here: c, the String, goes first, and b, the List, goes second.
            case 7:
                return ParseObject.D((String) this.c, (List) this.b, task);
            // Index 8 and any other unmatched index need a Continuation first and a ParseUser
            // second.
            default:
                return ParseUser.o0((Continuation) this.b, (ParseUser) this.c, task);
        }
    }
}
