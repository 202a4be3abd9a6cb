/*
 * Implements OfflineQueryLogic.Decider by handing both values straight to OfflineQueryLogic.b and
 * returning its answer.
 */
package com.parse;

public final class g0_2 implements OfflineQueryLogic.Decider {
    public g0_2() {
    }

    @Override // com.parse.OfflineQueryLogic.Decider
    public final boolean decide(Object first, Object second) {
        return OfflineQueryLogic.b(first, second);
    }
}
