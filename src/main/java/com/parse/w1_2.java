/*
 * Continuation binding a ParseObject and a String key to a completed task: mode 0 passes them to
 * ParseObject.Y and any other mode to ParseObject.E, in object, key, task order.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class w1_2 implements Continuation {
    public final String c;
    public final ParseObject b;
    // selects the branch run by then()
    public final int a;

    public w1_2(ParseObject object, String key, int mode) {
        this.a = mode;
        this.b = object;
        this.c = key;
    }

    @Override
    public final Object then(Task task) {
        switch (a){
            case 0:
                return ParseObject.Y(b, c, task);
            case 1:
            default:
                return ParseObject.E(b, c, task);
        }

    }
}
