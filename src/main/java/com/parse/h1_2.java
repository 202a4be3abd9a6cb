/*
 * Both constructors take the same three types and fill the same fields; only their parameter order
 * tells them apart. The order OfflineStore, database, object sets index 0 and later calls
 * OfflineStore.G. The order OfflineStore, object, database sets index 1 and calls OfflineStore.H.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class h1_2 implements Continuation {
    public final int a;
    public final OfflineStore b;
    public final ParseObject c;
    public final ParseSQLiteDatabase d;

    public h1_2(OfflineStore offlineStore, ParseSQLiteDatabase parseSQLiteDatabase, ParseObject parseObject) {
        this.a = 0;
        this.b = offlineStore;
        this.d = parseSQLiteDatabase;
        this.c = parseObject;
    }

    @Override // com.parse.boltsinternal.Continuation
    public final Object then(Task task) {
        switch (this.a) {
            case 0:
                return OfflineStore.G(this.b, this.c, this.d, task);
            default:
                return OfflineStore.H(this.b, this.c, this.d, task);
        }
    }

    /**
     * Swapping the last two arguments at a call site silently switches the target from G to H.
     */
    public h1_2(OfflineStore offlineStore, ParseObject parseObject, ParseSQLiteDatabase parseSQLiteDatabase) {
        this.a = 1;
        this.b = offlineStore;
        this.c = parseObject;
        this.d = parseSQLiteDatabase;
    }
}
