package com.parse;

/**
 * Parse keeps its set-up in statics, which outlive one test's Application in the Robolectric
 * sandbox; each test class resets it after every test, so that the next Program.onCreate
 * initializes Parse again.
 */
public final class ParseReset {
    public static void reset() {
        Parse.destroy();
    }
}
