/*
 * Holds a ParseObject and a case index. then passes the object and the incoming task to one of
 * four static methods chosen by the index.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class f0_2 implements Continuation {
    public final int a;
    public final ParseObject b;

    public f0_2(ParseObject parseObject, int caseIndex) {
        this.a = caseIndex;
        this.b = parseObject;
    }

    @Override // com.parse.boltsinternal.Continuation
    public final Object then(Task task) {
        switch (this.a) {
            case 0:
                return OfflineObjectStore.f(this.b, task);
            case 1:
                return OfflineStore.g(this.b, task);
            case 2:
                return ParseObject.S(this.b, task);
            // Index 3 and every other value outside 0 to 2 call ParseObject.z.
            default:
                return ParseObject.z(this.b, task);
        }
    }
}
