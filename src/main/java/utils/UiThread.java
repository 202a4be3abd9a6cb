package utils;

import android.os.Handler;
import android.os.Looper;

/**
 * A handler on the main thread, for work posted from anywhere (delayed texts, say).
 */
public final class UiThread {
    public static final Handler handler = new Handler(Looper.getMainLooper());
}
