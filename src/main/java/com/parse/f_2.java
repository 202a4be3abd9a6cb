/*
 * One captured value and a case index select among seven static methods. then casts the value as
 * that case requires and returns whatever the method returns for the given task. Cases 3 and 4
 * both reach ParsePinningEventuallyQueue but need different value types: a queue for 3 and a Task
 * for 4.
 */
package com.parse;

import com.parse.boltsinternal.Capture;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;
import com.parse.boltsinternal.TaskCompletionSource;

public final class f_2 implements Continuation {
    public final int a;
    public final Object b;

    public f_2(int caseIndex, Object firstArg) {
        this.a = caseIndex;
        this.b = firstArg;
    }

    @Override // com.parse.boltsinternal.Continuation
    public final Object then(Task task) {
        switch (this.a) {
            case 0:
                return CachedCurrentInstallationController.c((CachedCurrentInstallationController) this.b, task);
            case 1:
                return ParseCommandCache.d((Capture) this.b, task);
            case 2:
                return ParseObject.V((ParseOperationSet) this.b, task);
            case 3:
                return ParsePinningEventuallyQueue.n((ParsePinningEventuallyQueue) this.b, task);
            case 4:
                return ParsePinningEventuallyQueue.d((Task) this.b, task);
            case 5:
                return ParseRequest.e((TaskCompletionSource) this.b, task);
            // Index 6 and any other unmatched index need a ParseInstallation.
            default:
                return ParseInstallation.b0((ParseInstallation) this.b, task);
        }
    }
}
