/*
 * Dispatches the task handed to then to one of six static methods by the case index, passing the
 * single captured value cast to the type that case needs. Case 3 targets the nested
 * OfflineStore.OfflineEncoder and needs an encoder instance as the value.
 */
package com.parse;

import com.parse.boltsinternal.Capture;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class g implements Continuation {
    public final int a;
    public final Object b;

    public g(int caseIndex, Object firstArg) {
        this.a = caseIndex;
        this.b = firstArg;
    }

    @Override // com.parse.boltsinternal.Continuation
    public final Object then(Task task) {
        switch (this.a) {
            case 0:
                return CachedCurrentInstallationController.f((CachedCurrentInstallationController) this.b, task);
            case 1:
                return NetworkUserController.a((NetworkUserController) this.b, task);
            case 2:
                return OfflineStore.L((Capture) this.b, task);
            case 3:
                return OfflineStore.OfflineEncoder.b((OfflineStore.OfflineEncoder) this.b, task);
            case 4:
                return ParseObject.A((Task) this.b, task);
            // Indices of 5 and up, or negative ones, call ParseObject.x.
            default:
                return ParseObject.x((ParseObject) this.b, task);
        }
    }
}
