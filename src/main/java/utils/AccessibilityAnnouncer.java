package utils;

import android.content.Context;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import com.talvenix.barbell.Program;

/**
 * Speaks a text through the screen reader (TalkBack), when one is on.
 */
public final class AccessibilityAnnouncer {
    public static void announce(String text) {
        AccessibilityManager manager = (AccessibilityManager) Program.appContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // sendAccessibilityEvent throws while accessibility is off.
        if (manager == null || !manager.isEnabled())
            return;
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT);
        event.setPackageName(Program.appContext.getPackageName());
        event.getText().add(text);
        manager.sendAccessibilityEvent(event);
    }
}
