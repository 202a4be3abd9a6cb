/*
 * Continuation binding a List to a completed task: mode 0 forwards both to EventuallyPin.b0, and
 * any other mode forwards them to OfflineStore.b.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

import java.util.List;

public final class t_2 implements Continuation {
    // selects the branch run by then()
    public final int a;
    public final List b;

    public t_2(List list, int mode) {
        this.a = mode;
        this.b = list;

    }

    @Override
    public final Object then(Task task) {
        switch (a){
            case 0:
                return EventuallyPin.b0(b, task);
            case 1:
            default:
                return OfflineStore.b(b,task);
        }
    }
}
