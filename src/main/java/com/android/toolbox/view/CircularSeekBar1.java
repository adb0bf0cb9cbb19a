/*
 * A CircularSeekBar with an orange progress arc and its own listener type, whose callbacks receive
 * the CircularSeekBar1 itself. It overrides all three notify hooks without calling super. The base
 * class's clamping and touch handling therefore report only to listener1, and a listener set
 * through the inherited setter is not called.
 */
package com.android.toolbox.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * The same gauge as CircularSeekBar in the accent colour, whose listener is told of a
 * CircularSeekBar1.
 */
public class CircularSeekBar1 extends CircularSeekBar {

    public interface SeekBarListener1 {
        void onProgressChanged(CircularSeekBar1 seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(CircularSeekBar1 seekBar);

        void onStopTrackingTouch(CircularSeekBar1 seekBar);
    }

    private SeekBarListener1 listener1;

    public CircularSeekBar1(Context context) {
        this(context, null);
    }

    public CircularSeekBar1(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This runs after the base constructor has set the blue colour, so this colour replaces
        // it.
        progressPaint.setColor(Color.rgb(0xFF, 0x8F, 0x00));
    }

    public void setOnSeekBarChangeListener(SeekBarListener1 listener) {
        listener1 = listener;
    }

    @Override
    protected void notifyProgressChanged(boolean fromUser) {
        if (listener1 != null) {
            listener1.onProgressChanged(this, getProgress(), fromUser);
        }
    }

    @Override
    protected void notifyStartTrackingTouch() {
        if (listener1 != null) {
            listener1.onStartTrackingTouch(this);
        }
    }

    @Override
    protected void notifyStopTrackingTouch() {
        if (listener1 != null) {
            listener1.onStopTrackingTouch(this);
        }
    }
}
