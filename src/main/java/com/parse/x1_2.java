/*
 * Continuation binding a ParseObject: mode 0 passes it and the completed task to ParseObject.w,
 * and any other mode passes them to ParseObject.O.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class x1_2 implements Continuation {
    public final ParseObject b;
    // selects the branch run by then()
    public final int a;

    public x1_2(ParseObject object, int mode) {
        this.a = mode;
        this.b = object;
    }


    @Override
    public final Object then(Task task) {
        switch (a){
            case 0:
                return ParseObject.w(b, task);
            case 1:
            default:
                return ParseObject.O(b, task);
        }

    }
}
