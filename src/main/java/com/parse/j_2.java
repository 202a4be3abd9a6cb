/*
 * Holds two captured values and a case index. then chooses one of nine static methods by the
 * index, casts both values for it, and passes them in constructor order with the incoming task.
 * One value type can serve several cases, for example OfflineStore in 2 and 4 and
 * ParseSQLiteDatabase second in 4 and 5, so the index alone picks the method.
 */
package com.parse;

import android.database.sqlite.SQLiteOpenHelper;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;
import com.parse.boltsinternal.TaskCompletionSource;

public final class j_2 implements Continuation {
    public final int a;
    public final Object b;
    public final Object c;

    /**
     * For example, j_2(db, 7, helper) later calls ParseSQLiteDatabase.z(db, helper, task), where
     * helper is an Android SQLiteOpenHelper.
     */
    public j_2(Object firstArg, int caseIndex, Object secondArg) {
        this.a = caseIndex;
        this.b = firstArg;
        this.c = secondArg;
    }

    @Override // com.parse.boltsinternal.Continuation
    public final Object then(Task task) {
        switch (this.a) {
            case 0:
                return CachedCurrentInstallationController.d((CachedCurrentInstallationController) this.b, (ParseInstallation) this.c, task);
            case 1:
                return CachedCurrentUserController.e((CachedCurrentUserController) this.b, (ParseUser) this.c, task);
            case 2:
                return OfflineStore.K((OfflineStore) this.b, (ParseObject) this.c, task);
            case 3:
                return OfflineStore.I((TaskCompletionSource) this.b, (ParseObject) this.c, task);
            case 4:
                return OfflineStore.c0((OfflineStore) this.b, (ParseSQLiteDatabase) this.c, task);
            case 5:
                return OfflineStore.O((String) this.b, (ParseSQLiteDatabase) this.c, task);
            case 6:
                return ParseCommandCache.a((ParseRESTCommand) this.b, (TaskCompletionSource) this.c, task);
            case 7:
                return ParseSQLiteDatabase.z((ParseSQLiteDatabase) this.b, (SQLiteOpenHelper) this.c, task);
            // Indices of 8 and up, or negative ones, need a ParseUser and a String.
            default:
                return ParseUser.v0((ParseUser) this.b, (String) this.c, task);
        }
    }
}
