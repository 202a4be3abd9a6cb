/*
 * Captures four values and a case index. then forwards them, with the incoming task, to one of
 * three static methods chosen by the index and returns that method's result.
 */
package com.parse;

import com.parse.boltsinternal.Capture;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;
import com.parse.http.ParseHttpRequest;

public final class g1_2 implements Continuation {
    public final int a;
    public final Object b;
    public final Object c;
    public final Object d;
    public final Object e;

    /**
     * Fields are filled out of name order, with secondArg in d and fourthArg in c, because then
     * passes b, d, e, c. The target therefore sees the values in constructor order: g1_2(store,
     * state, user, db, 0) calls OfflineStore.W(store, state, user, db, task).
     */
    public g1_2(Object firstArg, Object secondArg, Object thirdArg, Object fourthArg, int caseIndex) {
        this.a = caseIndex;
        this.b = firstArg;
        this.d = secondArg;
        this.e = thirdArg;
        this.c = fourthArg;
    }

    @Override // com.parse.boltsinternal.Continuation
    public final Object then(Task task) {
        switch (this.a) {
            case 0:
                return OfflineStore.W((OfflineStore) this.b, (ParseQuery.State) this.d, (ParseUser) this.e, (ParseSQLiteDatabase) this.c, task);
            case 1:
                return OfflineStore.f0((OfflineStore) this.b, (Capture) this.d, (ParseObject) this.e, (ParseSQLiteDatabase) this.c, task);
            // Every index except 0 and 1 reaches ParseRequest.c, which needs a ParseHttpClient, a
            // ParseHttpRequest and a ProgressCallback.
            default:
                return ParseRequest.c((ParseRequest) this.b, (ParseHttpClient) this.d, (ParseHttpRequest) this.e, (ProgressCallback) this.c, task);
        }
    }
}
