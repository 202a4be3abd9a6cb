package factory;

import android.app.NotificationChannel;
import android.app.NotificationManager;

import channel.Notifications;

/**
 * Creates the workout reminder channel. High importance matches the reminder's high priority.
 */
public final class ChannelFactory {
    private ChannelFactory() {
    }

    public static NotificationChannel create(String name) {
        return new NotificationChannel(Notifications.CHANNEL_WORKOUT, name, NotificationManager.IMPORTANCE_HIGH);
    }
}
