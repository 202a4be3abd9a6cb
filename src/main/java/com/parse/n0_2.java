/*
 * Decider that delegates its yes/no decision on an object and a value to OfflineQueryLogic.k.
 */
package com.parse;

public final class n0_2 implements OfflineQueryLogic.Decider{

    @Override
    public final boolean decide(Object object, Object value) {
        return OfflineQueryLogic.k(object, value);
    }
}
