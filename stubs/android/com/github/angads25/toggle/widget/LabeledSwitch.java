// Stand-in for the angads25 Toggle library's LabeledSwitch: a rounded switch with an ON / OFF
// label. A tap flips it and tells the OnToggledListener. Layout attributes read: on, colorOn,
// colorOff, colorBorder, textOn, textOff.
package com.github.angads25.toggle.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.github.angads25.toggle.model.ToggleableView;

public class LabeledSwitch extends ToggleableView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int colorOn = Color.parseColor("#FF4651D5");
    private int colorOff = Color.WHITE;
    private int colorBorder = colorOn;
    private String textOn = "ON";
    private String textOff = "OFF";

    public LabeledSwitch(Context context) {
        this(context, null);
    }

    public LabeledSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabeledSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        boolean borderSet = false;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            int id = attrs.getAttributeNameResource(i);
            if (id == 0 || (id >>> 24) == 0x01) {
                continue;
            }
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{id});
            switch (attrs.getAttributeName(i)) {
                case "on": isOn = a.getBoolean(0, false); break;
                case "colorOn": colorOn = a.getColor(0, colorOn); break;
                case "colorOff": colorOff = a.getColor(0, colorOff); break;
                case "colorBorder": colorBorder = a.getColor(0, colorBorder); borderSet = true; break;
                case "textOn": textOn = a.getString(0); break;
                case "textOff": textOff = a.getString(0); break;
                default: break;
            }
            a.recycle();
        }
        if (!borderSet) {
            colorBorder = colorOn;
        }
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize(Math.round(72 * density), widthMeasureSpec),
                resolveSize(Math.round(32 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float radius = h / 2f;
        float stroke = Math.max(1f, h / 16f);
        bounds.set(stroke / 2, stroke / 2, w - stroke / 2, h - stroke / 2);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isOn ? colorOn : colorOff);
        canvas.drawRoundRect(bounds, radius, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(colorBorder);
        canvas.drawRoundRect(bounds, radius, radius, paint);

        paint.setStyle(Paint.Style.FILL);
        float thumbRadius = radius - stroke * 2;
        paint.setColor(isOn ? colorOff : colorOn);
        canvas.drawCircle(isOn ? w - radius : radius, h / 2f, thumbRadius, paint);

        float textY = h / 2f - (paint.descent() + paint.ascent()) / 2f;
        if (isOn) {
            canvas.drawText(textOn == null ? "" : textOn, (w - 2 * radius) / 2f + stroke, textY, paint);
        } else {
            paint.setColor(colorOn);
            canvas.drawText(textOff == null ? "" : textOff, 2 * radius + (w - 2 * radius) / 2f - stroke, textY, paint);
        }
    }

    /**
     * Every release of a touch flips the switch here, however long it was held or wherever the
     * finger went. The library also lets the thumb be dragged and flips by where it is dropped.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    /**
     * The state flips at once, and the listener hears of it straight away. The library slides the
     * thumb across with an animation.
     */
    @Override
    public boolean performClick() {
        isOn = !isOn;
        invalidate();
        if (onToggledListener != null) {
            onToggledListener.onSwitched(this, isOn);
        }
        return super.performClick();
    }
}
