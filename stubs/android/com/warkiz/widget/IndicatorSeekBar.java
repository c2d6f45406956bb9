// Stand-in for IndicatorSeekBar: a seek bar from min to max, built on the platform SeekBar. With a
// tick count of 2 or more the thumb stops only on the ticks, spread evenly from min to max;
// without ticks it moves in steps of 1. Every progress change, by touch or by setProgress, is
// reported once to onSeeking (fromUser tells which), as in the library; setUserSeekAble(false) makes it
// ignore touches. Layout attributes read: isb_min, isb_max, isb_progress, isb_ticks_count,
// isb_user_seekable.
package com.warkiz.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

public class IndicatorSeekBar extends FrameLayout {
    private final SeekBar seekBar;
    private float min = 0f;
    private float max = 100f;
    private int tickCount = 0;
    private boolean userSeekable = true;
    private OnSeekChangeListener listener;
    private float lastProgress;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        seekBar = new SeekBar(context);
        addView(seekBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        float progress = 0f;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            int id = attrs.getAttributeNameResource(i);
            if (id == 0 || (id >>> 24) == 0x01) {
                continue;
            }
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{id});
            switch (attrs.getAttributeName(i)) {
                case "isb_min": min = a.getFloat(0, min); break;
                case "isb_max": max = a.getFloat(0, max); break;
                case "isb_progress": progress = a.getFloat(0, progress); break;
                case "isb_ticks_count": tickCount = a.getInt(0, tickCount); break;
                case "isb_user_seekable": userSeekable = a.getBoolean(0, userSeekable); break;
                default: break;
            }
            a.recycle();
        }
        seekBar.setMax(steps());
        seekBar.setProgress(toStep(progress));
        lastProgress = getProgressFloat();
        seekBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return !userSeekable;
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int step, boolean fromUser) {
                // The platform bar also calls here when only its range was refreshed.
                float progress = getProgressFloat();
                if (progress == lastProgress) {
                    return;
                }
                lastProgress = progress;
                if (listener != null) {
                    SeekParams params = new SeekParams(IndicatorSeekBar.this);
                    params.progressFloat = progress;
                    params.progress = Math.round(params.progressFloat);
                    params.fromUser = fromUser;
                    params.thumbPosition = tickCount >= 2 ? step : 0;
                    params.tickText = String.valueOf(params.progress);
                    listener.onSeeking(params);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                if (listener != null) {
                    listener.onStartTrackingTouch(IndicatorSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (listener != null) {
                    listener.onStopTrackingTouch(IndicatorSeekBar.this);
                }
            }
        });
    }

    /** The number of steps of the underlying SeekBar. */
    private int steps() {
        return Math.max(1, tickCount >= 2 ? tickCount - 1 : Math.round(max - min));
    }

    private int toStep(float progress) {
        float clamped = Math.max(min, Math.min(max, progress));
        return max == min ? 0 : Math.round((clamped - min) / (max - min) * steps());
    }

    private float getProgressFloat() {
        return min + (max - min) * seekBar.getProgress() / steps();
    }

    public float getMax() {
        return max;
    }

    /** Keeps the current value (clamped to the new range). */
    public synchronized void setMax(float max) {
        float progress = getProgressFloat();
        this.max = Math.max(min, max);
        seekBar.setMax(steps());
        seekBar.setProgress(toStep(progress));
    }

    public void setTickCount(int tickCount) {
        float progress = getProgressFloat();
        this.tickCount = tickCount;
        seekBar.setMax(steps());
        seekBar.setProgress(toStep(progress));
    }

    public int getProgress() {
        return Math.round(getProgressFloat());
    }

    public synchronized void setProgress(float progress) {
        seekBar.setProgress(toStep(progress));
    }

    public void setUserSeekAble(boolean seekAble) {
        userSeekable = seekAble;
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }
}
