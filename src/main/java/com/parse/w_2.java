/*
 * Callable with two untyped slots: mode 0 casts them to a FileObjectStore and a ParseObject for
 * FileObjectStore.c, and any other mode casts them to an AuthenticationCallback and a Map for
 * ParseAuthenticationManager.b.
 */
package com.parse;

import java.util.Map;
import java.util.concurrent.Callable;

public final class w_2 implements Callable {
    public final Object b;
    public final Object c;
    // selects the branch run by call()
    public final int a;

    public w_2(Object first, int mode, Object second){
        this.a = mode;
        this.b = first;
        this.c = second;

    }

    @Override
    public final Object call() {
        switch (a){
            case 0:
                return FileObjectStore.c((FileObjectStore) b, (ParseObject) c);
            case 1:
            default:
                return ParseAuthenticationManager.b((AuthenticationCallback) b, (Map) c);
        }
    }
}
