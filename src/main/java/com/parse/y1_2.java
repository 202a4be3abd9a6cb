/*
 * Continuation pairing an OfflineStore with a ParseObject: mode 0 calls ParseObject.K, mode 1
 * calls ParseObject.q, and any other mode calls ParseObject.a, each receiving store, object and
 * task in that order.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class y1_2 implements Continuation {
    public final ParseObject b;
    public final OfflineStore c;
    // selects the branch run by then()
    public final int a;

    public y1_2(int mode, OfflineStore store, ParseObject object) {
        this.a = mode;
        this.b = object;
        this.c = store;

    }


    @Override
    public final Object then(Task task) {
        switch (a){
            case 0:
                return ParseObject.K(c, b, task);
            case 1:
                return ParseObject.q(c,b,task);
            case 2:
            default:
                return ParseObject.a(c,b,task);
        }

    }
}
