/*
 * Forwards a captured ParseSQLiteDatabase and the task given to then. An index of 0 sends them to
 * OfflineStore.r, and every other index sends them to ParseSQLiteDatabase.a.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class f1_2 implements Continuation {
    public final int a;
    public final ParseSQLiteDatabase b;

    public f1_2(ParseSQLiteDatabase parseSQLiteDatabase, int caseIndex) {
        this.a = caseIndex;
        this.b = parseSQLiteDatabase;
    }

    @Override // com.parse.boltsinternal.Continuation
    public final Object then(Task task) {
        switch (this.a) {
            case 0:
                return OfflineStore.r(this.b, task);
            default:
                return ParseSQLiteDatabase.a(this.b, task);
        }
    }
}
