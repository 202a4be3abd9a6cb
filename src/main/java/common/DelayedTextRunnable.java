package common;

import utils.AccessibilityAnnouncer;

/**
 * Posted text for the user to hear. kind 1, the only one the app posts, announces the text through
 * the screen reader.
 */
public final class DelayedTextRunnable implements Runnable {
    public final int kind;
    public final String text;

    public DelayedTextRunnable(int kind, String text) {
        this.kind = kind;
        this.text = text;
    }

    @Override
    public void run() {
        AccessibilityAnnouncer.announce(text);
    }
}
