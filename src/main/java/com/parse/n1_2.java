/*
 * Callable that runs one of two static handlers on a stored argument: mode 0 treats it as an
 * AuthenticationCallback for ParseAuthenticationManager.a, any other mode as a Capture for
 * ParseObject.G.
 */
package com.parse;

import com.parse.boltsinternal.Capture;

import java.util.concurrent.Callable;

public final class n1_2 implements Callable {
    // selects the branch run by call()
    public final int a;
    /**
     * Cast to the mode's type only inside call(), so a wrong type fails there rather than in the
     * constructor.
     */
    public final Object b;

    public n1_2(int mode, Object argument) {
        this.a = mode;
        this.b = argument;
    }


    @Override
    public final Object call() {
        switch (a){
            case 0:
                return ParseAuthenticationManager.a((AuthenticationCallback) b);
            case 1:
            default:
                return ParseObject.G((Capture) b);

        }
    }
}
