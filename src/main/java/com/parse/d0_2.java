/*
 * Routes the task given to then to one of thirteen static methods, selected by the case index.
 * Each method receives the single captured value cast to its own type. Several cases share a type,
 * such as ParseObject in 11 and in the default, so the index decides the target, not the value's
 * class. then returns whatever the chosen method returns.
 */
package com.parse;

import com.parse.boltsinternal.Capture;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;
import com.parse.boltsinternal.TaskCompletionSource;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class d0_2 implements Continuation {
    public final int a;
    public final Object b;

    /**
     * caseIndex and firstArg must agree. For example, d0_2(7, someTask) reaches TaskQueue.c, while
     * the same Task with index 4 would fail the ParseOperationSet cast.
     */
    public d0_2(int caseIndex, Object firstArg) {
        this.a = caseIndex;
        this.b = firstArg;
    }

    @Override // com.parse.boltsinternal.Continuation
    public final Object then(Task task) {
        switch (this.a) {
            case 0:
                return OfflineObjectStore.b((OfflineObjectStore) this.b, task);
            case 1:
                return OfflineStore.V((Capture) this.b, task);
            case 2:
                return OfflineStore.o((OfflineStore.SQLiteDatabaseCallable) this.b, task);
            case 3:
                return OfflineStore.R((ParseSQLiteDatabase) this.b, task);
            case 4:
                return ParseObject.u((ParseOperationSet) this.b, task);
            case 5:
                return ParsePinningEventuallyQueue.k((ParsePinningEventuallyQueue) this.b, task);
            case 6:
                return ParseUser.e0((ParseUser.State) this.b, task);
            case 7:
                return TaskQueue.c((Task) this.b, task);
            case 8:
                return ParseFile.a((ParseFile) this.b, task);
            case 9:
                return ParseObject.X((List) this.b, task);
            case 10:
                return ParseObject.M((TaskCompletionSource) this.b, task);
            case 11:
                return ParseObject.n((ParseObject) this.b, task);
            // Index 12 and any index outside 0 to 11 select ParseObject.y, which needs an
            // AtomicBoolean.
            default:
                return ParseObject.y((AtomicBoolean) this.b, task);
        }
    }
}
