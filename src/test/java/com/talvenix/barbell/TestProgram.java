package com.talvenix.barbell;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;
import java.util.UUID;

/**
 * The application of the tests (Robolectric takes "Test" + the manifest's application class):
 * Program. Parse keeps its setup in statics, which outlive a test's application, and refuses a
 * second Parse.initialize, so it is reset after each test.
 */
public class TestProgram extends Program implements TestLifecycleApplication {
    /** Forgets Parse's setup (its package-private Parse.destroy), as a new process would. */
    public static void resetParse() {
        try {
            Method destroy = Class.forName("com.parse.Parse").getDeclaredMethod("destroy");
            destroy.setAccessible(true);
            destroy.invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Each test's install signs in an account of its own, so no test sees another's cloud data. */
    @Override
    public void beforeTest(Method method) {
        GoogleSignIn.accountId = "test-" + UUID.randomUUID();
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        resetParse();
    }
}
