/*
 * Continuation with no captured data beyond a mode, routing a completed task to one of five static
 * handlers. Modes 0 to 3 pick CachedCurrentUserController, OfflineQueryLogic$2,
 * ParseSQLiteDatabase or TaskQueue, and anything else picks ParseUser.p0.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class m_2 implements Continuation {
    // selects the branch run by then()
    public final int a;

    public m_2(int mode) {
        this.a = mode;
    }


    @Override
    public final Object then(Task task) {
        switch (a){
            case 0:
                return CachedCurrentUserController.g(task);
            case 1:
                return OfflineQueryLogic$2.a(task);
            case 2:
                return ParseSQLiteDatabase.h(task);
            case 3:
                return TaskQueue.b(task);
            case 4:
            default:
                return ParseUser.p0(task);
        }
    }
}
