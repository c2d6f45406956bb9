// Stand-in for innovattic's RangeSeekBar: a track from 0 to max with two thumbs at least minRange
// apart (a thumb moved against the other pushes it). Dragging the nearer thumb moves it and tells
// the listener (started, each value change, stopped); the setters move the thumbs without telling
// it. Layout attributes read: rsb_max, rsb_minRange, rsb_trackColor, rsb_trackSelectedColor.
package com.innovattic.rangeseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private int max = 100;
    private int minRange = 1;
    private int minThumbValue = 0;
    private int maxThumbValue = 100;
    private int trackColor = Color.LTGRAY;
    private int trackSelectedColor;
    private SeekBarChangeListener seekBarChangeListener;
    /** -1 none, 0 the min thumb, 1 the max thumb. */
    private int dragged = -1;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        thumbRadius = 12 * getResources().getDisplayMetrics().density;
        TypedValue accent = new TypedValue();
        trackSelectedColor = context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true)
                && accent.type >= TypedValue.TYPE_FIRST_COLOR_INT && accent.type <= TypedValue.TYPE_LAST_COLOR_INT
                ? accent.data : Color.DKGRAY;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            int id = attrs.getAttributeNameResource(i);
            if (id == 0 || (id >>> 24) == 0x01) {
                continue;
            }
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{id});
            switch (attrs.getAttributeName(i)) {
                case "rsb_max": max = a.getInt(0, max); break;
                case "rsb_minRange": minRange = a.getInt(0, minRange); break;
                case "rsb_trackColor": trackColor = a.getColor(0, trackColor); break;
                case "rsb_trackSelectedColor": trackSelectedColor = a.getColor(0, trackSelectedColor); break;
                default: break;
            }
            a.recycle();
        }
        maxThumbValue = max;
    }

    public int getMinThumbValue() {
        return minThumbValue;
    }

    public void setMinThumbValue(int value) {
        minThumbValue = Math.max(0, Math.min(value, max - minRange));
        maxThumbValue = Math.max(maxThumbValue, minThumbValue + minRange);
        invalidate();
    }

    public int getMaxThumbValue() {
        return maxThumbValue;
    }

    public void setMaxThumbValue(int value) {
        maxThumbValue = Math.min(max, Math.max(value, minRange));
        minThumbValue = Math.min(minThumbValue, maxThumbValue - minRange);
        invalidate();
    }

    public void setSeekBarChangeListener(SeekBarChangeListener listener) {
        seekBarChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(Math.round(2 * thumbRadius) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    private float left() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackWidth() {
        return Math.max(1f, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius);
    }

    private float xOf(int value) {
        return left() + trackWidth() * value / max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        paint.setStrokeWidth(thumbRadius / 4);
        paint.setColor(trackColor);
        canvas.drawLine(left(), y, left() + trackWidth(), y, paint);
        paint.setColor(trackSelectedColor);
        canvas.drawLine(xOf(minThumbValue), y, xOf(maxThumbValue), y, paint);
        canvas.drawCircle(xOf(minThumbValue), y, thumbRadius, paint);
        canvas.drawCircle(xOf(maxThumbValue), y, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int value = Math.round((event.getX() - left()) / trackWidth() * max);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = Math.abs(event.getX() - xOf(minThumbValue)) <= Math.abs(event.getX() - xOf(maxThumbValue)) ? 0 : 1;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (seekBarChangeListener != null) {
                    seekBarChangeListener.onStartedSeeking();
                }
                moveThumb(value);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(value);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragged != -1 && seekBarChangeListener != null) {
                    seekBarChangeListener.onStoppedSeeking();
                }
                dragged = -1;
                return true;
            default:
                return true;
        }
    }

    private void moveThumb(int value) {
        int oldMin = minThumbValue;
        int oldMax = maxThumbValue;
        if (dragged == 0) {
            setMinThumbValue(value);
        } else if (dragged == 1) {
            setMaxThumbValue(value);
        }
        if ((oldMin != minThumbValue || oldMax != maxThumbValue) && seekBarChangeListener != null) {
            seekBarChangeListener.onValueChanged(minThumbValue, maxThumbValue);
        }
    }

    public interface SeekBarChangeListener {
        void onStartedSeeking();

        void onStoppedSeeking();

        void onValueChanged(int minThumbValue, int maxThumbValue);
    }
}
