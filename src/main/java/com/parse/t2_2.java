/*
 * Continuation that keeps an earlier Task and hands it, together with the task that just
 * completed, to TaskQueue.a in mode 0 or to ParseObject.B in any other mode.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class t2_2 implements Continuation {
    public final Task b;
    // selects the branch run by then()
    public final int a;

    public t2_2(Task task, int mode) {
        this.a = mode;
        this.b = task;
    }

    @Override
    public final Object then(Task task) {
        switch (a){
            case 0:
                return TaskQueue.a(this.b, task);
            case 1:
            default:
                return ParseObject.B(this.b, task);
        }

    }
}
