/*
 * Decider that delegates its yes/no decision on an object and a value to OfflineQueryLogic.c.
 */
package com.parse;

public final class o0_2 implements OfflineQueryLogic.Decider {

    @Override
    public final boolean decide(Object object, Object value) {
        return OfflineQueryLogic.c(object, value);
    }
}
