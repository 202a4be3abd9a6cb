/*
 * Continuation binding a ParseSQLiteDatabase: mode 0 forwards it and the task to OfflineStore.U,
 * modes 1 and 2 to ParseSQLiteDatabase.g and ParseSQLiteDatabase.s, and every other mode to
 * ParseSQLiteDatabase.k.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class x0_2 implements Continuation {
// selects the branch run by then()
public final int a;
public final ParseSQLiteDatabase b;


    public x0_2(ParseSQLiteDatabase database, int mode) {
        this.a = mode;
        this.b = database;
    }


    @Override
    public final Object then(Task task) {
        switch (a){
            case 0:
                return OfflineStore.U(b,task);
            case 1:
                return ParseSQLiteDatabase.g(b,task);
            case 2:
                return ParseSQLiteDatabase.s(b,task);
            case 3:
            default:
                return ParseSQLiteDatabase.k(b,task);
        }

    }
}
