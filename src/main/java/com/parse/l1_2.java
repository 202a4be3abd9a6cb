/*
 * Continuation that forwards a finished task, with a stored ParseSQLiteDatabase, to one of two
 * static handlers chosen by the mode fixed at construction.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class l1_2 implements Continuation {
    public final ParseSQLiteDatabase b;
    // selects the branch run by then()
    public final int a;

    public l1_2(ParseSQLiteDatabase database, int mode) {
        this.a = mode;
        this.b = database;
    }


    @Override
    public final Object then(Task task) {
        // Mode 0 goes to OfflineStore.p; every other value, negatives included, falls to the
        // default and reaches ParseSQLiteDatabase.w.
        switch (a){
            case 0:
                return OfflineStore.p(b, task);
            case 1:
            default:
                return ParseSQLiteDatabase.w(b,task);
        }
    }
}
