/*
 * Continuation that holds only a mode: mode 0 sends the task to CachedCurrentUserController.b,
 * modes 1 and 2 to ParseSQLiteDatabase.o and ParseSQLiteDatabase.c, and every other mode to
 * ParseSQLiteDatabase.q.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class q_2 implements Continuation {
    // selects the branch run by then()
    public final int a;

    public q_2(int mode) {
        this.a = mode;
    }

    @Override
    public final Object then(Task task) {
        switch (a){
            case 0:
                return CachedCurrentUserController.b(task);

            case 1:
                return ParseSQLiteDatabase.o(task);
            case 2:
                return ParseSQLiteDatabase.c(task);
            case 3:
            default:
                return ParseSQLiteDatabase.q(task);

        }

    }
}
