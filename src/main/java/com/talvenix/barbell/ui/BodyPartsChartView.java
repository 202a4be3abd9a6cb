/*
 * setData clears the loads and walks every entry of the sessions through add, which opens
 * supersets recursively; the view then redraws. onMeasure asks for one rowHeight per muscle.
 * onDraw instead splits whatever height it gets evenly among the muscles and makes the label
 * column as wide as the longest muscle name. Each bar is a full-width track with a filled part in
 * proportion to its load, measured against either the total or the largest load.
 */
package com.talvenix.barbell.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.talvenix.barbell.Program;
import com.talvenix.barbell.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import data.ExerciseRepository;
import model.Exercise;
import training.Muscles;
import util.ColorUtils;
import workout.Session;

/**
 * One bar per muscle (Muscles.KEYS): the load the sessions put on it, that is each set's volume
 * times the exercise's share for that muscle. Bars show each muscle's part of the whole load, or,
 * with setScaleToMax, its size next to the most loaded muscle.
 */
public class BodyPartsChartView extends View {
    /**
     * Indexed like Muscles.KEYS. Each entry is raw summed volume times share, scaled only when
     * drawn.
     */
    private final float[] loads = new float[Muscles.KEYS.length];
    private boolean scaleToMax;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** rowHeight is the height asked for a row when the layout leaves the height open. */
    private final float rowHeight, barHeight, gap;

    public BodyPartsChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converted from dp, so rows and bars keep their physical size across screen densities.
        rowHeight = Program.dpToPx(24);
        barHeight = Program.dpToPx(8);
        gap = Program.dpToPx(8);
        // In sp, so the labels follow the user's font scale.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        textPaint.setColor(ColorUtils.getThemeColor(R.attr.titleGraphColor));
        trackPaint.setColor(ColorUtils.getThemeColor(R.attr.barDecoreColor));
        barPaint.setColor(ColorUtils.getThemeColor(R.attr.colorAccent));
    }

    public void setData(Session session) {
        setData(Collections.singletonList(session));
    }

    public void setData(List<Session> sessions) {
        // Cleared first, so each call replaces the earlier data rather than adding to it. An empty
        // list leaves every bar empty.
        Arrays.fill(loads, 0);
        for (Session session : sessions) {
            for (Session.Entry entry : session.exercises)
                add(entry);
        }
        invalidate();
    }

    private void add(Session.Entry entry) {
        // A superset counts through its members, each with its own exercise and volume, at any
        // depth of nesting.
        if (entry.isSuperset()) {
            for (Session.Entry member : ((Session.SupersetEntry) entry).entries)
                add(member);
            return;
        }
        Exercise exercise = ExerciseRepository.get(((Session.ExerciseEntry) entry).exerciseId);
        // A custom exercise removed since the session counts for no muscle.
        if (exercise == null)
            return;
        // Example: a volume of 1000 with a chest share of 0.6 adds 600 to the chest load.
        float volume = entry.volume();
        for (int i = 0; i < loads.length; i++)
            loads[i] += volume * exercise.weightOf(Muscles.KEYS[i]);
    }

    public void setScaleToMax(boolean scaleToMax) {
        this.scaleToMax = scaleToMax;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize lets an exact height from the layout, or a smaller upper limit, override
        // this wish.
        int height = (int) (rowHeight * loads.length) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = 0, max = 0;
        float labelWidth = 0;
        for (int i = 0; i < loads.length; i++) {
            total += loads[i];
            max = Math.max(max, loads[i]);
            labelWidth = Math.max(labelWidth, textPaint.measureText(Muscles.getName(Muscles.KEYS[i])));
        }
        // Example: loads 300 and 100 fill 3/4 and 1/4 of the track. With scaleToMax they fill the
        // whole track and 1/3 of it.
        float scale = scaleToMax ? max : total;
        float rowHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) loads.length;
        // Capped at half the row, so bars in rows squeezed by the layout do not touch.
        float barHeight = Math.min(this.barHeight, rowHeight / 2);
        float left = getPaddingLeft(), barLeft = left + labelWidth + gap;
        float barWidth = getWidth() - getPaddingRight() - barLeft;
        for (int i = 0; i < loads.length; i++) {
            float middle = getPaddingTop() + rowHeight * i + rowHeight / 2;
            // Shifting the baseline by half of ascent plus descent centres the glyphs on middle.
            canvas.drawText(Muscles.getName(Muscles.KEYS[i]), left, middle - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
            float top = middle - barHeight / 2, radius = barHeight / 2;
            canvas.drawRoundRect(barLeft, top, barLeft + barWidth, top + barHeight, radius, radius, trackPaint);
            // Skipped with no load, so an empty chart shows only tracks and scale is never divided
            // by 0.
            if (scale > 0 && loads[i] > 0)
                canvas.drawRoundRect(barLeft, top, barLeft + barWidth * loads[i] / scale, top + barHeight, radius, radius, barPaint);
        }
    }
}
