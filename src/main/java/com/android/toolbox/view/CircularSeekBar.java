/*
 * A custom View that draws a circular progress gauge and lets the user drag around it. Both the
 * public setProgress and touch moves go through the private setProgress, which clamps the value,
 * redraws and reports only on a change. Callbacks pass through three protected notify methods that
 * a subclass can override to send them elsewhere. onDraw turns progress into a sweep of
 * 360·progress/max degrees.
 */
package com.android.toolbox.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A circular gauge: a grey track and a progress arc clockwise from the top. A drag sets the
 * progress from the touch's angle. The listener hears only changes of progress.
 */
public class CircularSeekBar extends View {

    public interface SeekBarListener {
        void onProgressChanged(CircularSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(CircularSeekBar seekBar);

        void onStopTrackingTouch(CircularSeekBar seekBar);
    }

    private static final float STROKE = 12f;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Protected so a subclass can recolour the progress arc.
     */
    protected final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private int max = 100;
    private int progress;
    private SeekBarListener listener;

    public CircularSeekBar(Context context) {
        this(context, null);
    }

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(STROKE);
        trackPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(STROKE);
        progressPaint.setColor(Color.rgb(0x15, 0x65, 0xC0));
    }

    public void setOnSeekBarChangeListener(SeekBarListener listener) {
        this.listener = listener;
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    private void setProgress(int progress, boolean fromUser) {
        // Clamps into 0..max; with max 100, -5 becomes 0 and 130 becomes 100. An equal value
        // returns early, so repeated moves at the same angle send no callback.
        progress = Math.max(0, Math.min(progress, max));
        if (progress == this.progress) {
            return;
        }
        this.progress = progress;
        invalidate();
        notifyProgressChanged(fromUser);
    }

    protected void notifyProgressChanged(boolean fromUser) {
        if (listener != null) {
            listener.onProgressChanged(this, progress, fromUser);
        }
    }

    protected void notifyStartTrackingTouch() {
        if (listener != null) {
            listener.onStartTrackingTouch(this);
        }
    }

    protected void notifyStopTrackingTouch() {
        if (listener != null) {
            listener.onStopTrackingTouch(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the shorter side less the stroke width, which keeps the stroke inside
        // the view; a 200×300 px view gives 100 − 12 = 88.
        float radius = Math.min(getWidth(), getHeight()) / 2f - STROKE;
        arcBounds.set(getWidth() / 2f - radius, getHeight() / 2f - radius,
                getWidth() / 2f + radius, getHeight() / 2f + radius);
        canvas.drawArc(arcBounds, 0, 360, false, trackPaint);
        // The arc starts at −90°, the top, and sweeps clockwise; progress 25 of 100 gives a 90°
        // quarter arc.
        canvas.drawArc(arcBounds, -90, 360f * progress / max, false, progressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                notifyStartTrackingTouch();
                break;
            case MotionEvent.ACTION_MOVE:
                // The angle clockwise from the top of the circle, 0 to 360.
                double angle = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f,
                        getHeight() / 2f - event.getY()));
                // atan2(dx, −dy) measures the angle from the top, clockwise, and negative angles
                // get 360 added. A touch straight right of centre gives 90°, which with max 100
                // rounds to 25. A touch just left of the top gives about 359.8° and rounds to 100.
                setProgress((int) Math.round((angle < 0 ? angle + 360 : angle) / 360 * max), true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                notifyStopTrackingTouch();
                break;
        }
        // Returning true for every event, including ACTION_DOWN, keeps the following move and up
        // events coming to this view.
        return true;
    }
}
