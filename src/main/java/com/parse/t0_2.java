/*
 * Continuation with three untyped slots that resumes constraint matching, offline store reads,
 * object saving or query completion. The four-argument constructor maps context to c, subject to d
 * and extra to b. The two specialised constructors fix modes 2 and 1 and use the same layout.
 * then() casts the slots per mode, and any mode other than 0, 1 or 2 is treated as the query case.
 */
package com.parse;

import com.parse.boltsinternal.Capture;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;
import com.parse.boltsinternal.TaskCompletionSource;

public final class t0_2 implements Continuation {
    // selects the branch run by then()
    public final int a;
    public final Object d;
    public final Object c;
    public final Object b;

    public t0_2(Object context, Object subject, Object extra, int mode) {
        this.a = mode;
        this.c = context;
        this.d = subject;
        this.b = extra;
    }

    /**
     * Fixes mode 2; the String goes to b and is passed last to ParseObject.U.
     */
    public t0_2(ParseObject subject, ParseOperationSet context, String s) {
        this.d = subject;
        this.c = context;
        this.b = s;
        a = 2;
    }

    public t0_2(Capture context, ParseSQLiteDatabase extra, String[] subject) {
        this.a = 1;
        this.c = context;
        this.b = extra;
        this.d = subject;

    }

    @Override
    public final Object then(Task task) {
        switch (a){
            case 0:
                return OfflineQueryLogic$9.a((OfflineQueryLogic.ConstraintMatcher) c, (ParseObject) d, (ParseSQLiteDatabase) b, task);
            case 1:
                return OfflineStore.B((Capture) c,(ParseSQLiteDatabase) b, (String[]) d, task);
            case 2:
                return ParseObject.U((ParseObject) d, (ParseOperationSet) c, (String) b, task);
            case 3:
            default:{
                // The query case expects c to be the ParseQuery, d its State and b a
                // TaskCompletionSource; other types fail these casts.
                ParseQuery instance = (ParseQuery) c;
                ParseQuery.State state = (ParseQuery.State)d;
                TaskCompletionSource queryCompleted = (TaskCompletionSource)b;
                return ParseQuery.e(instance,state,queryCompleted,task);
            }
        }

    }
}
