/*
 * Continuation capturing an OfflineStore, a database and a ParseObject for one of two store
 * handlers, each called in store, object, database, task order.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class y0_2 implements Continuation {
    public final OfflineStore b;
    public final ParseSQLiteDatabase d;
    public final ParseObject c;
    // selects the branch run by then()
    public final int a;

    /**
     * The two constructors differ only in argument order, and that order alone picks the mode:
     * database before object gives mode 0, so OfflineStore.k0 runs; object before database gives
     * mode 1, so OfflineStore.l0 runs.
     */
    public y0_2(OfflineStore store, ParseSQLiteDatabase database, ParseObject object){
        a = 0;
        this.b = store;
        this.d = database;
        this.c = object;
    }

    public y0_2(OfflineStore store, ParseObject object, ParseSQLiteDatabase database) {
        a = 1;
        this.b = store;
        this.c = object;
        this.d = database;
    }

    @Override
    public final Object then(Task task) {
        switch (a){
            case 0:
                return OfflineStore.k0(b, c, d, task);
            case 1:
            default:
                return OfflineStore.l0(b, c, d, task);

        }
    }
}
