/*
 * Holds a ParseUser and a case index. then passes the user and the incoming task to
 * CachedCurrentUserController.h for index 0, ParseUser.q0 for 1, and ParseUser.m0 for any other
 * index.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class k_2 implements Continuation {
    public final int a;
    public final ParseUser b;

    public k_2(ParseUser parseUser, int caseIndex) {
        this.a = caseIndex;
        this.b = parseUser;
    }

    @Override // com.parse.boltsinternal.Continuation
    public final Object then(Task task) {
        switch (this.a) {
            case 0:
                return CachedCurrentUserController.h(this.b, task);
            case 1:
                return ParseUser.q0(this.b, task);
            default:
                return ParseUser.m0(this.b, task);
        }
    }
}
