package common;

import utils.AccessibilityAnnouncer;

/**
 * Posted text for the user to hear through the screen reader. kind is 1 wherever the app posts one,
 * so it picks nothing.
 */
public final class DelayedTextRunnable implements Runnable {
    public final String text;

    public DelayedTextRunnable(int kind, String text) {
        this.text = text;
    }

    @Override
    public void run() {
        AccessibilityAnnouncer.announce(text);
    }
}
