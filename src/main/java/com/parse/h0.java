/*
 * Two constructors each fix the case index, so the overload used decides the target. The
 * OfflineStore overload leads to OfflineQueryLogic.e, and the ParseFile overload leads to
 * ParseFile.o; both receive the task passed to then.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class h0 implements Continuation {
    public final int a;
    public final Object c;
    public final Object d;
    public final String b;
    public final Object e;

    /**
     * Sets index 0. The value may be of any type and is passed through uncast as the second
     * argument.
     */
    public h0(OfflineStore offlineStore, Object value, String str, ParseSQLiteDatabase parseSQLiteDatabase) {
        this.a = 0;
        this.c = value;
        this.d = offlineStore;
        this.e = parseSQLiteDatabase;
        this.b = str;
    }

    @Override // com.parse.boltsinternal.Continuation
    public final Object then(Task task) {
        switch (this.a) {
            case 0:
                return OfflineQueryLogic.e((OfflineStore) this.d, this.c, this.b, (ParseSQLiteDatabase) this.e, task);
            default:
                // The captured Task goes ahead of the incoming task, and the String goes last,
                // unlike case 0 where the String is third.
                return ParseFile.o((ParseFile) this.c, (ProgressCallback) this.e, (Task) this.d, task, this.b);
        }
    }

    public h0(ParseFile parseFile, ProgressCallback progressCallback, Task task, String str) {
        this.a = 1;
        this.c = parseFile;
        this.d = task;
        this.b = str;
        this.e = progressCallback;
    }
}
