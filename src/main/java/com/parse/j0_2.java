/*
 * Stores a ParseObject, a String and a case index. then sends all three, with the incoming task,
 * to OfflineQueryLogic.h for index 0 and to ParseObject.H for every other index.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class j0_2 implements Continuation {
    public final int a;
    public final ParseObject b;
    public final String c;

    public j0_2(ParseObject parseObject, String str, int caseIndex) {
        this.a = caseIndex;
        this.b = parseObject;
        this.c = str;
    }

    @Override // com.parse.boltsinternal.Continuation
    public final Object then(Task task) {
        switch (this.a) {
            case 0:
                return OfflineQueryLogic.h(this.b, this.c, task);
            default:
                return ParseObject.H(this.b, this.c, task);
        }
    }
}
