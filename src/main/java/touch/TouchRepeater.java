/*
 * Turns a held press into repeated clicks. onTouch clicks at once and schedules run on the
 * main-thread handler. run clicks and schedules itself again, until a release or cancel removes
 * it.
 */
package touch;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that clicks once on press and, while the press is held, clicks again after
 * 400 ms and then every 100 ms until release.
 */
public final class TouchRepeater implements View.OnTouchListener, Runnable {
    public final View.OnClickListener listener;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set on each press so that run clicks the view that was last pressed.
     */
    public View view;

    public TouchRepeater(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                view = v;
                v.setPressed(true);
                listener.onClick(v);
                // A press held for 650 ms gives clicks at 0, 400, 500 and 600 ms, four in all.
                handler.postDelayed(this, 400L);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setPressed(false);
                // Without this removal, run keeps rescheduling itself forever.
                handler.removeCallbacks(this);
                return true;
            default:
                return false;
        }
    }

    @Override
    public void run() {
        listener.onClick(view);
        handler.postDelayed(this, 100L);
    }
}
