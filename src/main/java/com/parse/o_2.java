/*
 * Continuation that holds only a mode and hands a finished task to CachedCurrentUserController.k
 * for mode 0, ParseSQLiteDatabase.u for mode 1, and ParseUser.x0 for any other mode.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class o_2 implements Continuation {
    // selects the branch run by then()
    public final int a;

    public o_2(int mode) {
        this.a = mode;
    }

    @Override
    public final Object then(Task task) {
        switch (a){
            case 0:
                return CachedCurrentUserController.k(task);
            case 1:
                return ParseSQLiteDatabase.u(task);
            case 2:
            default:
                return ParseUser.x0(task);

        }
    }
}
