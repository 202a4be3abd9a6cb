/*
 * Continuation pairing a ParseUser with a ParseOperationSet, so both reach the next step along
 * with the task: mode 0 uses ParseUser.i0 and any other mode uses ParseUser.y0.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class r2_2 implements Continuation {
    // selects the branch run by then()
    public final int a;
    public final ParseUser b;
    public final ParseOperationSet c;

    public r2_2(ParseUser user, ParseOperationSet operations, int mode) {
        this.a = mode;
        this.b = user;
        this.c = operations;
    }

    @Override
    public final Object then(Task task) {
        switch (a){
            case 0:
                return ParseUser.i0(b,c, task);
            case 1:
            default:
                return ParseUser.y0(b,c,task);
        }
    }
}
