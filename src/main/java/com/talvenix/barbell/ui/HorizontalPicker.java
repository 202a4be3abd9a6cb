/*
 * Three TextViews come from addButton: the outer two step the value through change, and the middle
 * one only shows it. change clamps value plus direction times step into min..max. It does nothing
 * when the result equals the current value; otherwise it shows the new value and then tells the
 * listener.
 */
package com.talvenix.barbell.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvenix.barbell.Program;

/**
 * Picks a number between min and max in steps: a minus button, the value and a plus button. The
 * listener hears only the user's changes, not setValue.
 */
public class HorizontalPicker extends LinearLayout {
    public interface OnValueChangedListener {
        void onValueChanged(int value);
    }

    public final TextView minus, text, plus;
    private int value, min = 0, max = 100, step = 1;
    private OnValueChangedListener listener;

    public HorizontalPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Directions -1 and 1 step down and up. Direction 0 makes the value display, which has no
        // click handler.
        minus = addButton("\u2212", -1);
        text = addButton("", 0);
        plus = addButton("+", 1);
    }

    private TextView addButton(String label, int direction) {
        TextView view = new TextView(getContext());
        view.setText(label);
        view.setGravity(Gravity.CENTER);
        view.setMinWidth(Program.dpToPx(48));
        view.setTextSize(18);
        if (direction != 0) view.setOnClickListener(v -> change(direction));
        addView(view);
        return view;
    }

    private void change(int direction) {
        // Example: with max 100, step 5 and value 98, plus gives 100; a second plus clamps to 100
        // and returns without calling the listener.
        int newValue = Math.max(min, Math.min(max, value + direction * step));
        if (newValue == value) return;
        setValue(newValue);
        if (listener != null) listener.onValueChanged(newValue);
    }

    /**
     * Not clamped: a value outside min..max is shown as given, and the next click brings it back
     * into range.
     */
    public void setValue(int value) {
        this.value = value;
        text.setText(String.valueOf(value));
    }

    /**
     * Changing a bound does not move the current value.
     */
    public void setMin(int min) { this.min = min; }

    public void setMax(int max) { this.max = max; }

    public void setStep(int step) { this.step = step; }

    public void setListener(OnValueChangedListener listener) { this.listener = listener; }
}
