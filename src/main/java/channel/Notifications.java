package channel;

import android.media.AudioAttributes;

/**
 * Shared notification constants: the workout channel id and the audio attributes of its sound.
 */
public final class Notifications {
    public static final String CHANNEL_WORKOUT = "com.example.barbell.workout";

    /** Notification-sound attributes; built by init(). */
    public static AudioAttributes audioAttributes;

    private Notifications() {
    }

    public static void init() {
        if (audioAttributes == null) {
            audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
        }
    }
}
