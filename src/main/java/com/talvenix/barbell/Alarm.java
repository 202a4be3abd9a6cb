/*
 * Posts a high-priority workout reminder each time onReceive runs, holding a partial wake lock
 * while the notification is built. showWorkoutNotification does the work and can also be called
 * directly. It stops on Android 13 and later when the notification permission is missing, and
 * creates the workout channel on Android 8 and later. It then takes sound, vibration and lights
 * from stored preferences, and tapping the notification opens the intent Navigation builds for
 * MainFragment.
 */
package com.talvenix.barbell;

import app.sync.Navigation;

import app.workout.MainFragment;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import core.Analytics;
import settings.Settings2;

import factory.ChannelFactory;

import channel.ChannelManager;
import channel.Notifications;

public class Alarm extends Analytics {

	/**
	 * Base for the request code of the content PendingIntent, so 0 + 1366 gives 1366.
	 */
	public static final int REQUEST_NONE = 0;

	public static void showWorkoutNotification(Context context) {
		// Below Android 13 notifications need no runtime grant, so only newer versions can leave
		// early here.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
			return;
		}

		Intent mainIntent = Navigation.createMainIntent(context, MainFragment.class, new Bundle(), true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			Notifications.init();
			NotificationChannel channel = ChannelFactory.create(context.getString(R.string.title_workout));
			ChannelManager.configure(channel);

			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			if (notificationManager != null)
				notificationManager.createNotificationChannel(channel);
		}
		// 64 dp converted to pixels, e.g. 128 at density 2.0.
		int size = Program.dpToPx(64);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.outWidth = size;
		options.outHeight = size;
		Bitmap bmpIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher, options);
		String text = context.getString(R.string.workout_time);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.example.barbell.workout")
				.setContentTitle(context.getString(R.string.app_name))
				.setLargeIcon(bmpIcon)
				.setSmallIcon(R.drawable.notify_icon)
				.setContentText(text)
				.setTicker(text)
				.setWhen(System.currentTimeMillis());

		int defaults = 0;
		// Sound comes either from the system default bit or from a custom ringtone set on the
		// builder, never both; with melody off neither is set.
		if (Settings2.getBoolean("pref_notify_melody", true)) {
			if (Settings2.getBoolean("pref_ringtone_default", true)) {
				defaults = Notification.DEFAULT_SOUND;
			} else {
				builder.setSound(Settings2.getRingtoneUri());
			}
		}
		// Vibration and lights are OR-ed in, e.g. melody on with the default ringtone, vibration
		// on and lights off gives DEFAULT_SOUND | DEFAULT_VIBRATE.
		if (Settings2.getBoolean("pref_notify_vibration", true)) {
			defaults |= Notification.DEFAULT_VIBRATE;
		}
		if (Settings2.getBoolean("pref_notify_lights", true)) {
			defaults |= Notification.DEFAULT_LIGHTS;
		}
		builder.setDefaults(defaults);

		// FLAG_UPDATE_CURRENT puts the latest intent extras into an existing PendingIntent with
		// this request code, and Android 12 and later demand a mutability flag such as
		// FLAG_IMMUTABLE.
		builder.setPriority(NotificationCompat.PRIORITY_HIGH).setContentIntent(PendingIntent.getActivity(context, REQUEST_NONE + 1366, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

		// A fixed id 1366 with no tag means each new reminder replaces the one still shown instead
		// of stacking.
		NotificationManagerCompat.from(context).notify(null, 1366, builder.build());
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		Log.d("Alarm", "onReceive");

		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		if (pm == null)
			return;
		PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "example:barbell");
		try {
			// The lock times out after 60 seconds at most and is released in finally even if
			// showing the notification throws.
			wakeLock.acquire(60000L);
			showWorkoutNotification(context);
		} finally {
			wakeLock.release();
		}
	}
}
