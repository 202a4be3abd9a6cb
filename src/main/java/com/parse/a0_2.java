/*
 * Bundles a case index with three captured values so that one continuation type can stand for six
 * different follow-up steps. When then runs, it switches on the index, casts the captured values
 * to the types that case needs, and hands them to one static method along with the incoming task.
 * It returns that method's result unchanged. The fields are final and set once by the constructor.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;
import com.parse.boltsinternal.TaskCompletionSource;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public final class a0_2 implements Continuation {
    public final int a;
    public final Object b;
    public final Object c;
    public final Object d;

    /**
     * The values are passed by position as b, c, d, so they must be given in the order the chosen
     * case casts them.
     */
    public a0_2(Object firstArg, Object secondArg, Object thirdArg, int caseIndex) {
        this.a = caseIndex;
        this.b = firstArg;
        this.c = secondArg;
        this.d = thirdArg;
    }

    @Override // com.parse.boltsinternal.Continuation
    public final Object then(Task task) {
        switch (this.a) {
            case 0:
                return NetworkObjectController.c((NetworkObjectController) this.b, (ParseObject.State) this.c, (ParseDecoder) this.d, task);
            case 1:
                return OfflineStore.m0((ParseObject) this.b, (JSONObject) this.c, (HashMap) this.d, task);
            case 2:
                return OfflineStore.n((OfflineStore) this.b, (String) this.c, (ParseSQLiteDatabase) this.d, task);
            case 3:
                return OfflineStore.l((OfflineStore) this.b, (ArrayList) this.c, (ParseSQLiteDatabase) this.d, task);
            case 4:
                return ParsePinningEventuallyQueue.m((ParsePinningEventuallyQueue) this.b, (String) this.c, (TaskCompletionSource) this.d, task);
            // Index 5 and any other index outside 0 to 4, including a negative one, reach
            // ParseInstallation.c0.
            default:
                return ParseInstallation.c0((ParseInstallation) this.b, (String) this.c, (Task) this.d, task);
        }
    }
}
