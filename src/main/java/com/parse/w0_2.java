/*
 * Continuation pairing an OfflineStore with a ParseObject and routing them, with the completed
 * task, to OfflineStore.T, ParseObject.Q or ParseObject.T by mode.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class w0_2 implements Continuation {
    public final OfflineStore c;
    public final ParseObject b;
    // selects the branch run by then()
    public final int a;

    /**
     * Its parameter order differs from the two-argument constructor, but both put the store in c
     * and the object in b.
     */
    public w0_2(int mode, OfflineStore store, ParseObject object) {
        this.a = mode;
        this.b = object;
        this.c = store;

    }


    /**
     * Shortcut for mode 0, which reaches OfflineStore.T.
     */
    public w0_2(OfflineStore store, ParseObject object) {
        a = 0;
        this.c = store;
        this.b = object;
    }

    @Override
    public final Object then(Task task) {
        switch (a){
            case 0:
                return OfflineStore.T(c, b, task);
            case 1:
                return ParseObject.Q(c, b, task);
            case 2:
            default:
                return ParseObject.T(c, b, task);
        }
    }
}
