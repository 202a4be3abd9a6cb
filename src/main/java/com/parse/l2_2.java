/*
 * Continuation holding only a mode: mode 0 passes the incoming task to ParseSQLiteDatabase.d, and
 * any other mode passes it to ParseSQLiteDatabase.l.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class l2_2 implements Continuation {
    // selects the branch run by then()
    public final int a;

    public l2_2(int mode) {
        this.a = mode;
    }


    @Override
    public final Object then(Task task) {
        switch (a){
            case 0:
                return ParseSQLiteDatabase.d(task);
            case 1:
            default:
                return ParseSQLiteDatabase.l(task);
        }
    }
}
