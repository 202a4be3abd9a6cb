/*
 * Continuation capturing a ParseUser, a String key and a Map, so a later step receives all three
 * together with the completed task. Mode 0 calls ParseUser.n0 and any other mode calls
 * ParseUser.g0, both in user, key, map, task order.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

import java.util.Map;

public final class q2_2 implements Continuation {
    // selects the branch run by then()
    public final int a;
    public final ParseUser b;
    public final String c;
    public final Map d;

    public q2_2(ParseUser user, String key, Map map, int mode) {
        this.a = mode;
        this.b = user;
        this.c = key;
        this.d = map;
    }

    @Override
    public final Object then(Task task) {
        switch (a){
            case 0:
                return ParseUser.n0(b, c, d, task);
            case 1:
            default:
                return ParseUser.g0(b,c,d,task);
        }
    }
}
