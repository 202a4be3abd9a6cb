/*
 * Implements OfflineQueryLogic.Decider by passing both values to OfflineQueryLogic.i and returning
 * its boolean.
 */
package com.parse;

public final class l0_2 implements OfflineQueryLogic.Decider {
    public l0_2() {
    }

    @Override // com.parse.OfflineQueryLogic.Decider
    public final boolean decide(Object first, Object second) {
        return OfflineQueryLogic.i(first, second);
    }
}
