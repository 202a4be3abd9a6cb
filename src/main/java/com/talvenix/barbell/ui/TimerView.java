package com.talvenix.barbell.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.talvenix.barbell.R;

import java.util.ArrayList;

import data.Formatters;
import util.ColorUtils;

/**
 * A rest countdown: the seconds left as "m:ss" inside a ring that empties. It ticks on its handler
 * (the view itself is the tick) and tells its listeners once the time is up. Owners stop it by
 * zeroing startTime.
 */
public class TimerView extends View implements Runnable {
    public interface OnTimerCompleteListener {
        void onTimerComplete(TimerView v);
    }

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ArrayList<OnTimerCompleteListener> listeners = new ArrayList<>();
    /** When the countdown started (System.currentTimeMillis()); 0 while stopped. */
    public long startTime;
    /** Zeroed by the owner when it stops the timer; nothing pauses it. */
    public long pausedTime;
    /** Seconds counted so far; kept after the timer stops. */
    public int elapsedSeconds;
    /** Length of the countdown in seconds. */
    public int duration;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public TimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setColor(ColorUtils.getThemeColor(R.attr.colorAccent));
        ringPaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(ringPaint.getColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        setClickable(true);
    }

    public void setOnCompleteListener(OnTimerCompleteListener listener) {
        listeners.add(listener);
    }

    /** Counts down the given seconds from now. */
    public void start(int seconds) {
        duration = seconds;
        elapsedSeconds = 0;
        startTime = System.currentTimeMillis();
        handler.removeCallbacks(this);
        run();
    }

    @Override
    public void run() {
        if (startTime == 0L)
            return;
        elapsedSeconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
        invalidate();
        if (elapsedSeconds < duration) {
            handler.postDelayed(this, 250L);
            return;
        }
        startTime = 0L;
        for (OnTimerCompleteListener listener : new ArrayList<>(listeners)) {
            listener.onTimerComplete(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 20f;
        ringPaint.setStrokeWidth(stroke);
        bounds.set(stroke, stroke, size - stroke, size - stroke);
        bounds.offset((getWidth() - size) / 2f, (getHeight() - size) / 2f);
        int left = Math.max(0, duration - elapsedSeconds);
        float sweep = duration > 0 ? 360f * left / duration : 0f;
        canvas.drawArc(bounds, -90f, sweep, false, ringPaint);
        textPaint.setTextSize(size / 4f);
        String text = Formatters.formatDuration(left);
        canvas.drawText(text, bounds.centerX(), bounds.centerY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
