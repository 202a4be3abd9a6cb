/*
 * Continuation that holds only a mode and passes a completed task to one of five static handlers.
 * Modes 0 to 3 pick OfflineQueryLogic$4.a, ParseSQLiteDatabase.m, ParseSQLiteDatabase.n or
 * Parse.b, and any other mode picks ParseObject.c.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class r0_2 implements Continuation {
    // selects the branch run by then()
    public final int a;

    public r0_2(int mode) {
        this.a = mode;
    }


    @Override
    public final Object then(Task task) {
        switch (a){
            case 0:
                return OfflineQueryLogic$4.a(task);
            case 1:
                return ParseSQLiteDatabase.m(task);
            case 2:
                return ParseSQLiteDatabase.n(task);
            case 3:
                return Parse.b(task);
            case 4:
            default:
                return ParseObject.c(task);
        }
    }
}
