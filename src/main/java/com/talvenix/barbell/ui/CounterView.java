package com.talvenix.barbell.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.talvenix.barbell.R;

import util.ColorUtils;

/**
 * A round button showing a count (the reps of the current set) in large type, with an optional
 * small text above it (the barbell weight). Callers that change value or text directly redraw it
 * with postInvalidate.
 */
public class CounterView extends View {
    public int value;
    public String text = "0";
    public String topText = "";
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setColor(ColorUtils.getThemeColor(R.attr.colorAccent));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setClickable(true);
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
        text = Integer.toString(value);
        invalidate();
    }

    public void setTopText(String topText) {
        this.topText = topText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, radius, circlePaint);
        textPaint.setTextSize(radius * 0.8f);
        // Centred vertically on the baseline offset of the digits
        canvas.drawText(text, cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        if (!TextUtils.isEmpty(topText)) {
            textPaint.setTextSize(radius * 0.22f);
            canvas.drawText(topText, cx, cy - radius * 0.5f, textPaint);
        }
    }
}
