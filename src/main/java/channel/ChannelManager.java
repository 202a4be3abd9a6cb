/*
 * Sets a notification channel's sound, vibration and lights from the user's settings, each of
 * which reads as true when unset.
 */
package channel;

import android.app.NotificationChannel;
import android.provider.Settings;

import settings.Settings2;

/**
 * Applies the melody, ringtone, vibration and lights settings (each on by default) to a channel.
 */
public final class ChannelManager {
    private ChannelManager() {
    }

    public static void configure(NotificationChannel channel) {
        // With melody off the channel is silent whatever the ringtone setting. Otherwise it plays
        // the system default notification sound or the chosen ringtone, with
        // Notifications.audioAttributes, which stays null until init() has run.
        if (!Settings2.getBoolean("pref_notify_melody", true))
            channel.setSound(null, null);
        else if (Settings2.getBoolean("pref_ringtone_default", true))
            channel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, Notifications.audioAttributes);
        else
            channel.setSound(Settings2.getRingtoneUri(), Notifications.audioAttributes);
        channel.enableVibration(Settings2.getBoolean("pref_notify_vibration", true));
        channel.enableLights(Settings2.getBoolean("pref_notify_lights", true));
    }
}
