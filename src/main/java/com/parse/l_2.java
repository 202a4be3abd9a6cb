/*
 * Continuation that carries a target and one argument as untyped Objects. When the task completes,
 * it casts them to the types the mode's handler expects and returns that handler's result. Modes 0
 * to 9 each reach a different static method across the user controller, offline store, query
 * matcher, object and eventually-queue classes; any other mode runs ParseCloud.a.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

import java.util.LinkedList;
import java.util.Map;

public final class l_2 implements Continuation {
    // selects the branch run by then()
    public final int a;
    /**
     * Its real type depends on the mode, so a mismatch shows up as a ClassCastException only when
     * then() runs, not at construction.
     */
    public final Object b;
    public final Object c;

    public l_2(Object target, int mode, Object argument) {
        this.a = mode;
        this.b = target;
        this.c = argument;
    }


    @Override
    public final Object then(Task task) {
        switch (a){
            case 0:
                return CachedCurrentUserController.f((CachedCurrentUserController) b, (ParseUser) c, task);
            case 1:
                return CachedCurrentUserController.d((CachedCurrentUserController) b, (Task) c, task);
            case 2:
                return OfflineObjectStore.a((OfflineObjectStore) b, (ParseObject) c, task);
            case 3:
                return OfflineQueryLogic.SubQueryMatcher.a((OfflineQueryLogic.SubQueryMatcher) b, (ParseObject) c, task);
            case 4:
                return OfflineStore.u((OfflineStore.SQLiteDatabaseCallable) b, (ParseSQLiteDatabase) c, task);
            case 5:
                return OfflineStore.d((ParseQuery.State) b, (ParseSQLiteDatabase) c, task);
            case 6:
                return OfflineStore.Q((OfflineStore) b, (LinkedList) c, task);
            case 7:
                return ParseObject.s((ParseObject) b, (ParseOperationSet) c, task);
            // Here the argument c is passed first and the target b second, the reverse of the
            // other branches.
            case 8:
                return ParseObject.t((OfflineStore) c, (ParseObject) b, task);
            case 9:
                return ParsePinningEventuallyQueue.c((ParsePinningEventuallyQueue) b, (EventuallyPin) c, task);
            case 10:
            default:
                return ParseCloud.a((String) b, (Map) c, task);
        }
    }
}
