/*
 * Implements OfflineQueryLogic.Decider with two modes chosen by the index: plain equals for 0, and
 * OfflineQueryLogic.d for any other index.
 */
package com.parse;

public final class k0_2 implements OfflineQueryLogic.Decider {
    public final int a;

    public k0_2(int caseIndex) {
        this.a = caseIndex;
    }

    @Override // com.parse.OfflineQueryLogic.Decider
    public final boolean decide(Object first, Object second) {
        switch (this.a) {
            case 0:
                // first must not be null here, or equals throws NullPointerException.
                return first.equals(second);
            default:
                return OfflineQueryLogic.d(first, second);
        }
    }
}
