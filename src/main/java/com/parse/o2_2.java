/*
 * Continuation binding a ParseUser to a completed task: mode 0 passes both to ParseUser.k0 and any
 * other mode to ParseUser.r0, returning that method's result unchanged.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class o2_2 implements Continuation {
    // selects the branch run by then()
    public final int a;
    public final ParseUser b;

    public o2_2(ParseUser user, int mode) {
        this.a = mode;
        this.b = user;
    }

    @Override
    public final Object then(Task task) {
        switch (a){
            case 0:
                return ParseUser.k0(b,task);
            case 1:
            default:
                return ParseUser.r0(b, task);
        }
    }
}
