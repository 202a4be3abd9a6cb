/*
 * Carries three untyped values and one String. Index 0 forwards them to NetworkUserController.b,
 * and any other index forwards them to OfflineQueryLogic.j, each time with the task passed to
 * then.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

import java.util.Map;

public final class c0_2 implements Continuation {
    public final int a;
    public final Object c;
    public final Object d;
    public final String b;
    public final Object e;

    /**
     * In both targets the String goes to the third parameter, while the other three values keep
     * their constructor order.
     */
    public c0_2(Object firstArg, Object secondArg, String text, Object thirdArg, int caseIndex) {
        this.a = caseIndex;
        this.c = firstArg;
        this.d = secondArg;
        this.b = text;
        this.e = thirdArg;
    }

    @Override // com.parse.boltsinternal.Continuation
    public final Object then(Task task) {
        switch (this.a) {
            case 0:
                return NetworkUserController.b((NetworkUserController) this.c, (ParseRESTUserCommand) this.d, this.b, (Map) this.e, task);
            default:
                return OfflineQueryLogic.j((OfflineStore) this.c, (ParseObject) this.d, this.b, (ParseSQLiteDatabase) this.e, task);
        }
    }
}
