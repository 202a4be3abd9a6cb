/*
 * Callable that runs FileObjectStore.a on the stored argument for mode 0, and for any other mode
 * treats the argument as an Android Context passed to Parse.a.
 */
package com.parse;

import android.content.Context;

import java.util.concurrent.Callable;

public final class u_2 implements Callable {
    // selects the branch run by call()
    public final int a;
    public final Object b;

    public u_2(int mode, Object argument){
        this.a = mode;
        this.b = argument;
    }


    @Override
    public final Object call() {
        switch (a){
            case 0:
                return FileObjectStore.a((FileObjectStore) b);
            case 1:
            default:
                return Parse.a((Context)b);
        }
    }
}
