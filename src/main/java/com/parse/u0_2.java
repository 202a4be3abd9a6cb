/*
 * Continuation with three constructors, each fixing its own mode and slot layout. It resumes a
 * local object update, a database call that takes a String array, or a file step with progress
 * reporting. Only the name slot c is typed; d, e and b are untyped and cast back inside then().
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

import org.json.JSONObject;

public final class u0_2 implements Continuation {
    // selects the branch run by then()
    public final int a;
    public final String c;
    public final Object d;
    public final Object e;
    public final Object b;

    /**
     * Fixes mode 2; ParseFile.n receives the stored task before the completed task, and the name
     * last.
     */
    public u0_2(ParseFile target, ProgressCallback extra, Task database, String name) {
        a = 2;
        this.d = target;
        this.c = name;
        this.e = extra;
        this.b = database;
    }


    public u0_2(ParseObject target, JSONObject extra, String name, ParseSQLiteDatabase database) {
        this.a = 0;
        this.d = target;
        this.e = extra;
        this.c = name;
        this.b = database;
    }

    /**
     * Fixes mode 1; target is read back as a String from d, and extra as a String[] from e.
     */
    public u0_2(ParseSQLiteDatabase database, String name, String target, String[] extra) {
        this.a = 1;
        this.b = database;
        this.c = name;
        this.d = target;
        this.e = extra;
    }

    @Override
    public final Object then(Task task) {
        switch (a){
            case 0:
                return OfflineStore.b0((ParseObject) d, (JSONObject) e, c, (ParseSQLiteDatabase) b, task);
            case 1:
                return ParseSQLiteDatabase.e((ParseSQLiteDatabase) b,c, (String) this.d,(String[]) e,task);
            case 2:
            default:
                return ParseFile.n((ParseFile) d,(ProgressCallback) e,(Task) b,task,c);
        }
    }
}
