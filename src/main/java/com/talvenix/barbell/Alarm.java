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
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.graphics.drawable.IconCompat;

import notification.NotificationBuilder;

import notification.NotificationHelper;

import core.Analytics;
import core.Settings2;

import permission.PermissionCompat;

import factory.ChannelFactory;

import channel.ChannelManager;
import channel.Notifications;

/**
 * Posts the workout reminder notification. onReceive is the entry point that holds a wake lock
 * while the notification is built and posted.
 */
public class Alarm extends Analytics {

	public static final int REQUEST_NONE = 0;

	public static void showWorkoutNotification(Context context) {
		// From Android 13 posting needs the runtime notification permission; without it nothing is
		// built or posted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && PermissionCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
			return;
		}

		Bundle data = new Bundle();
		Intent mainIntent = Navigation.createMainIntent(context, MainFragment.class, data, true);

		// Notification channels exist only from API 26, so channel setup is skipped on older
		// platforms.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			Notifications.init();
			NotificationChannel channel = ChannelFactory.create(context.getString(R.string.title_workout));
			ChannelManager.configure(channel);

			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			if (notificationManager != null)
				notificationManager.createNotificationChannel(channel);
		}
		NotificationBuilder builder = new NotificationBuilder(context, "com.example.barbell.workout");
		builder.contentTitle = NotificationBuilder.limitLength(context.getString(R.string.app_name));

		int size = Program.dpToPx(64);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.outWidth = size;
		options.outHeight = size;
		Bitmap bmpIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher, options);
		IconCompat largeIcon;
		if (bmpIcon == null) {
			largeIcon = null;
		} else {
			// Older platforms do not shrink oversized large icons themselves
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
				Resources res = builder.context.getResources();
				int maxWidth = res.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_width);
				int maxHeight = res.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_height);
				if (bmpIcon.getWidth() > maxWidth || bmpIcon.getHeight() > maxHeight) {
					// Scales the icon to fit both limits while keeping its aspect ratio. For
					// example, 200x100 with 64x64 limits gives scale 0.32 and 64x32. Math.max(1,
					// ...) keeps a zero dimension from dividing by zero.
					double scale = Math.min((double) maxWidth / Math.max(1, bmpIcon.getWidth()),
							(double) maxHeight / Math.max(1, bmpIcon.getHeight()));
					bmpIcon = Bitmap.createScaledBitmap(bmpIcon, (int) Math.ceil(bmpIcon.getWidth() * scale),
							(int) Math.ceil(bmpIcon.getHeight() * scale), true);
				}
			}
			largeIcon = IconCompat.createWithBitmap(bmpIcon);
		}
		builder.largeIcon = largeIcon;
		builder.notification.icon = R.drawable.notify_icon;

		String text = context.getString(R.string.workout_time);
		builder.contentText = NotificationBuilder.limitLength(text);
		builder.notification.tickerText = NotificationBuilder.limitLength(text);
		builder.notification.when = System.currentTimeMillis();

		// Each alert kind is a bit in the defaults mask, and each preference defaults to on.
		int defaults = 0;
		if (Settings2.getBoolean("pref_notify_melody", true)) {
			if (Settings2.getBoolean("pref_ringtone_default", true)) {
				defaults = Notification.DEFAULT_SOUND;
			} else {
				Uri uri = Settings2.getRingtoneUri();
				Notification notification = builder.notification;
				notification.sound = uri;
				// -1 is the platform's default stream type, so the audio attributes below decide
				// how the custom ringtone is routed.
				notification.audioStreamType = -1;
				notification.audioAttributes = NotificationBuilder.AudioAttributesHelper.build(
						NotificationBuilder.AudioAttributesHelper.setUsage(
								NotificationBuilder.AudioAttributesHelper.setContentType(
										NotificationBuilder.AudioAttributesHelper.createBuilder(),
										AudioAttributes.CONTENT_TYPE_SONIFICATION),
								AudioAttributes.USAGE_NOTIFICATION));
			}
		}
		if (Settings2.getBoolean("pref_notify_vibration", true)) {
			defaults |= Notification.DEFAULT_VIBRATE;
		}
		if (Settings2.getBoolean("pref_notify_lights", true)) {
			defaults |= Notification.DEFAULT_LIGHTS;
		}
		builder.notification.defaults = defaults;
		// The lights flag is set only when lights were requested, so it stays consistent with the
		// defaults mask.
		if ((defaults & Notification.DEFAULT_LIGHTS) != 0) {
			builder.notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		}

		builder.priority = 1;

		// The request code and the notification id are both 1366. FLAG_UPDATE_CURRENT refreshes an
		// existing pending intent with that code instead of creating a second one.
		builder.contentIntent = PendingIntent.getActivity(context, REQUEST_NONE + 1366, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		NotificationHelper compatNotificationManager = new NotificationHelper(context);
		Notification notification = builder.build();
		NotificationManager notificationManager = compatNotificationManager.notificationManager;
		Bundle extras = notification.extras;
		// Notifications flagged for the side channel are delivered through it instead of the system manager
		if (extras != null && extras.getBoolean("android.support.useSideChannel")) {
			NotificationHelper.NotifyTask task = new NotificationHelper.NotifyTask(context.getPackageName(), notification);
			// The lock ensures concurrent callers create only one shared side-channel manager.
			synchronized (NotificationHelper.sideChannelLock) {
				if (NotificationHelper.sideChannelManager == null) {
					NotificationHelper.sideChannelManager = new NotificationHelper.SideChannelManager(context.getApplicationContext());
				}
				NotificationHelper.sideChannelManager.handler.obtainMessage(0, task).sendToTarget();
			}
			// Clears any copy of id 1366 posted directly, so the side-channel delivery does not
			// leave a duplicate.
			notificationManager.cancel(null, 1366);
			return;
		}
		// A fixed id with a null tag means each alarm replaces the previous reminder instead of
		// stacking.
		notificationManager.notify(null, 1366, notification);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		Log.d("Alarm", "onReceive");

		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		if (pm == null)
			return;
		// The 60 s timeout caps how long the CPU is held if posting stalls. The finally block
		// releases it as soon as posting returns or throws.
		PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "example:barbell");
		try {
			wakeLock.acquire(60000L);
			showWorkoutNotification(context);
		} finally {
			wakeLock.release();
		}
	}
}
