/*
 * Captures an OfflineStore and a ParseObject. When then runs, it passes both, with the incoming
 * task, to one of three OfflineStore static methods picked by the case index.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class b1_2 implements Continuation {
    public final int a;
    public final OfflineStore b;
    public final ParseObject c;

    public b1_2(int caseIndex, OfflineStore offlineStore, ParseObject parseObject) {
        this.a = caseIndex;
        this.b = offlineStore;
        this.c = parseObject;
    }

    @Override // com.parse.boltsinternal.Continuation
    public final Object then(Task task) {
        switch (this.a) {
            case 0:
                return OfflineStore.w(this.b, this.c, task);
            case 1:
                return OfflineStore.j(this.b, this.c, task);
            // Every index except 0 and 1 selects j0.
            default:
                return OfflineStore.j0(this.b, this.c, task);
        }
    }
}
