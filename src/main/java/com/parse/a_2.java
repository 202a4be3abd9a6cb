/*
 * Holds only a case index. then forwards the task it receives to one of seven static methods and
 * returns that method's result.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class a_2 implements Continuation {
    public final int a;

    public a_2(int caseIndex) {
        this.a = caseIndex;
    }

    @Override // com.parse.boltsinternal.Continuation
    public final Object then(Task task) {
        switch (this.a) {
            case 0:
                return AbstractQueryController.a(task);
            case 1:
                return EventuallyPin.c0(task);
            case 2:
                return ParseSQLiteDatabase.i(task);
            case 3:
                return ParseSQLiteDatabase.x(task);
            case 4:
                return ParseSQLiteDatabase.t(task);
            case 5:
                return ParseObject.P(task);
            // Indices 6 and above, and negative ones, all fall through to ParseObject.W.
            default:
                return ParseObject.W(task);
        }
    }
}
