/*
 * Carries a ParseSQLiteDatabase and a case index. When then runs, it passes the database and the
 * task to one of four static methods, two in OfflineStore and two in ParseSQLiteDatabase.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class i1_2 implements Continuation {
    public final int a;
    public final ParseSQLiteDatabase b;

    public i1_2(ParseSQLiteDatabase parseSQLiteDatabase, int caseIndex) {
        this.a = caseIndex;
        this.b = parseSQLiteDatabase;
    }

    @Override // com.parse.boltsinternal.Continuation
    public final Object then(Task task) {
        switch (this.a) {
            case 0:
                return OfflineStore.C(this.b, task);
            case 1:
                return OfflineStore.D(this.b, task);
            case 2:
                return ParseSQLiteDatabase.v(this.b, task);
            // Index 3 and any unlisted value call ParseSQLiteDatabase.b.
            default:
                return ParseSQLiteDatabase.b(this.b, task);
        }
    }
}
