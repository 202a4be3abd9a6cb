/*
 * Continuation with two untyped slots, b and c, that forwards a completed task to one of seven
 * static handlers. The three-argument constructor puts first in b and second in c. then() casts
 * them to the mode's types, so a mismatch fails with ClassCastException only when the task
 * finishes.
 */
package com.parse;

import com.parse.boltsinternal.Capture;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

import java.util.List;

public final class s_2 implements Continuation {
    public final Object c;
    public final Object b;
    // selects the branch run by then()
    public final int a;

    /**
     * Fixes mode 6, storing the user in c and the earlier task in b, so ParseUser.f0 receives the
     * user first and that task second.
     */
    public s_2(ParseUser second, Task first){
        a = 6;
        this.c = second;
        this.b = first;

    }

    public s_2(Object first, int mode, Object second) {
        this.a = mode;
        this.b = first;
        this.c = second;

    }


    @Override
    public final Object then(Task task) {
        switch (a){
            case 0:
                return CachedCurrentUserController.n((CachedCurrentUserController) b, (ParseUser) c, task);
            case 1:
                return NetworkUserController.c((NetworkUserController) b, (ParseRESTUserCommand) c, task);
            case 2:
                return OfflineStore.N((OfflineStore) b, (ParseSQLiteDatabase) c, task);
            case 3:
                // Modes 3 and 4 carry no store or controller: b holds a List or a String, and c
                // holds a Capture or a database.
                return OfflineStore.Z((List)b,(Capture)c,task);
            case 4:
                return OfflineStore.i0((String)b,(ParseSQLiteDatabase)c,task);
            case 5:
                return ParsePinningEventuallyQueue.e((ParsePinningEventuallyQueue)b,(String) c, task);
            case 6:
            default:
                return ParseUser.f0((ParseUser) c, (Task) b, task);

        }
    }
}
