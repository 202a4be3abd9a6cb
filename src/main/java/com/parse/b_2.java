/*
 * Holds one captured value of no fixed type plus a case index. then casts that value to what the
 * chosen case expects and forwards it, with the task, to one of eight static methods. The cast
 * happens only inside then, so a value of the wrong type for its index fails with
 * ClassCastException there, not at construction.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

import org.json.JSONObject;

public final class b_2 implements Continuation {
    public final int a;
    public final Object b;

    public b_2(int caseIndex, Object firstArg) {
        this.a = caseIndex;
        this.b = firstArg;
    }

    @Override // com.parse.boltsinternal.Continuation
    public final Object then(Task task) {
        switch (this.a) {
            case 0:
                return CacheQueryController.d((CacheQueryController.CommandDelegate) this.b, task);
            case 1:
                return OfflineObjectStore.e((Task) this.b, task);
            case 2:
                return OfflineStore.y((ParseSQLiteDatabase) this.b, task);
            case 3:
                return OfflineStore.Y((String) this.b, task);
            case 4:
                return OfflineStore.OfflineEncoder.a((JSONObject) this.b, task);
            case 5:
                return ParseCloudCodeController.a((ParseCloudCodeController) this.b, task);
            case 6:
                return ParsePinningEventuallyQueue.f((ParsePinningEventuallyQueue) this.b, task);
            // Index 7 and any unmatched index land here and need a ParseObject.
            default:
                return ParseObject.a0((ParseObject) this.b, task);
        }
    }
}
