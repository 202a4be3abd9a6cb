/*
 * Base for the billing classes. It wraps the caller's activity in a listener that posts every
 * callback to the main thread. It also stores per-product ownership as hashed strings in private
 * preferences, keyed by product id; the hash mixes in the device's ANDROID_ID, read into a static
 * field.
 */
package app.billing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import activation.BaseActivity;

import java.security.MessageDigest;

public abstract class PurchaseStore {
	/**
	 * Shared by all instances, and filled by initDeviceId only while it is empty.
	 */
	public static String deviceId;
	
	public interface PurchaseListener {
		void onChange(PurchaseInfo info);
		
		void onError(String errorMessage);
		
		void onChangesComplete();
	}
	
	/**
	 * Each callback is posted as a Runnable to the main looper, so calls made from any thread
	 * reach the activity on the UI thread.
	 */
	public static final class MainThreadListener implements PurchaseListener {
		public static final Handler mainHandler = new Handler(Looper.getMainLooper());
		public BaseActivity target;
		
		@Override
		public final void onChange(PurchaseInfo info) {
			mainHandler.post(new DispatchRunnable(this, 0, info));
		}
		
		@Override
		public final void onError(String message) {
			mainHandler.post(new ErrorNotifier(this, message));
		}
		
		@Override
		public final void onChangesComplete() {
			mainHandler.post(new CompleteNotifier(this));
		}
	}
	
	public final MainThreadListener listener;
	public final SharedPreferences prefs;
	
	public PurchaseStore(BaseActivity context, PurchaseListener listener) {
		initDeviceId(context);
		prefs = context.getApplicationContext().getSharedPreferences("in_apps", Context.MODE_PRIVATE);
		MainThreadListener threadListener = new MainThreadListener();
		// The listener must itself be a BaseActivity, or this cast throws ClassCastException.
		threadListener.target = (BaseActivity) listener;
		this.listener = threadListener;
	}
	
	public static void initDeviceId(Context context) {
		try {
			if (TextUtils.isEmpty(deviceId)) {
				deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a 16-character key from the MD5 digest of the device id, the given text and a fixed
	 * suffix. Each byte is read as 0 to 255 and reduced modulo the 62-character alphabet: for
	 * example, byte 0xC8 gives 200 % 62 = 14, the character at index 14. Returns an empty string
	 * if hashing throws.
	 */
	public static String hashKey(String subscriptionId) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update((deviceId + subscriptionId + "SALT_PLACEHOLDER").getBytes());
			byte[] buffer = md.digest();
			StringBuilder result = new StringBuilder();
			String characters = "1234567890qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM";
			int length = characters.length();
			for (byte b : buffer) {
				result.append(characters.charAt((b & 0xff) % length));
			}
			return result.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	
	@SuppressLint("ApplySharedPref")
	public final void saveKey(String item, boolean exists) {
		SharedPreferences.Editor editor = prefs.edit();
		// Owned items store the hash of the id, and the rest store the hash of the id prefixed
		// with a dash, so both states write a value under the same key.
		editor.putString(item, hashKey(exists ? item : "-" + item));
		// commit writes synchronously on the calling thread, unlike apply.
		editor.commit();
	}
}
