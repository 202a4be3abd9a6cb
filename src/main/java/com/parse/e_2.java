/*
 * Keeps a case index and one captured value. then picks one of six static methods by the index,
 * casts the value for it, and returns that method's result for the given task. A mismatch between
 * index and value type surfaces as ClassCastException only when then runs.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

import java.util.concurrent.atomic.AtomicBoolean;

public final class e_2 implements Continuation {
    public final int a;
    public final Object b;

    public e_2(int caseIndex, Object firstArg) {
        this.a = caseIndex;
        this.b = firstArg;
    }

    @Override // com.parse.boltsinternal.Continuation
    public final Object then(Task task) {
        switch (this.a) {
            case 0:
                return CachedCurrentInstallationController.e((CachedCurrentInstallationController) this.b, task);
            case 1:
                return CachedCurrentUserController.m((CachedCurrentUserController) this.b, task);
            case 2:
                return OfflineStore.m((OfflineStore.SQLiteDatabaseCallable) this.b, task);
            case 3:
                return ParseRequest.b((ParseRequest) this.b, task);
            case 4:
                return ParseInstallation.d0((ParseInstallation) this.b, task);
            // Any index outside 0 to 4 lands here and expects an AtomicBoolean.
            default:
                return ParseObject.Z((AtomicBoolean) this.b, task);
        }
    }
}
