/*
 * One captured value and a case index choose among five static methods. then casts the value for
 * that case, forwards it with the task, and returns the result as is.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

import java.util.List;

public final class c_2 implements Continuation {
    public final int a;
    public final Object b;

    public c_2(int caseIndex, Object firstArg) {
        this.a = caseIndex;
        this.b = firstArg;
    }

    @Override // com.parse.boltsinternal.Continuation
    public final Object then(Task task) {
        switch (this.a) {
            case 0:
                return CacheQueryController.b((CacheQueryController.CommandDelegate) this.b, task);
            case 1:
                return CachedCurrentUserController.a((CachedCurrentUserController) this.b, task);
            case 2:
                return OfflineObjectStore.d((OfflineObjectStore) this.b, task);
            case 3:
                return ParsePinningEventuallyQueue.a((ParsePinningEventuallyQueue) this.b, task);
            // Any index other than 0 to 3 reaches here, so the captured value must then be a List.
            default:
                return ParseObject.b((List) this.b, task);
        }
    }
}
