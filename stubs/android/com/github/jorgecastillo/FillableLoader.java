// Stand-in for FillableLoaders' FillableLoader: draws an SVG path's outline over the stroke
// duration, then fills it from the bottom up over the fill duration, reporting STROKE_STARTED,
// FILL_STARTED and FINISHED (State) to the listener; the phases are timed on the main thread, so
// they advance whether or not the view is drawn. reset() clears it and reports RESET; as in the
// library, whose next frame then counts from time 0, FINISHED follows at once. Layout
// attributes read: fl_originalWidth, fl_originalHeight, fl_strokeColor, fl_fillColor,
// fl_strokeWidth, fl_strokeDrawingDuration, fl_fillDuration.
package com.github.jorgecastillo;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.graphics.PathParser;

import com.github.jorgecastillo.listener.OnStateChangeListener;

public class FillableLoader extends View {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int strokeDrawingDuration = 1000;
    private int fillDuration = 1000;
    private float originalWidth;
    private float originalHeight;
    private Path path;
    private int state = State.NOT_STARTED;
    private long startTime;
    private OnStateChangeListener onStateChangeListener;

    private final Runnable fillStarted = new Runnable() {
        @Override
        public void run() {
            changeState(State.FILL_STARTED);
        }
    };
    private final Runnable finished = new Runnable() {
        @Override
        public void run() {
            changeState(State.FINISHED);
        }
    };

    public FillableLoader(Context context) {
        this(context, null);
    }

    public FillableLoader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FillableLoader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
        // The library reads these attributes through its own declared styleable. Here they are
        // matched by name instead, so an fl_ attribute from any package except the framework's is
        // read. Package id 0x01 is the framework's android: namespace, and 0 means the attribute
        // has no resource id.
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            int id = attrs.getAttributeNameResource(i);
            if (id == 0 || (id >>> 24) == 0x01) {
                continue;
            }
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{id});
            switch (attrs.getAttributeName(i)) {
                case "fl_originalWidth": originalWidth = a.getInt(0, 0); break;
                case "fl_originalHeight": originalHeight = a.getInt(0, 0); break;
                case "fl_strokeColor": strokePaint.setColor(a.getColor(0, Color.WHITE)); break;
                case "fl_fillColor": fillPaint.setColor(a.getColor(0, Color.WHITE)); break;
                case "fl_strokeWidth": strokePaint.setStrokeWidth(a.getDimension(0, strokePaint.getStrokeWidth())); break;
                case "fl_strokeDrawingDuration": strokeDrawingDuration = a.getInt(0, strokeDrawingDuration); break;
                case "fl_fillDuration": fillDuration = a.getInt(0, fillDuration); break;
                default: break;
            }
            a.recycle();
        }
    }

    public void setSvgPath(String svgPath) {
        path = PathParser.createPathFromPathData(svgPath);
        invalidate();
    }

    public void setFillDuration(int fillDuration) {
        this.fillDuration = fillDuration;
    }

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }

    /** Starts (or starts over) the stroke and fill animation. */
    public void start() {
        if (path == null) {
            throw new IllegalArgumentException("You must provide a not empty path in order to draw the view properly.");
        }
        handler.removeCallbacks(fillStarted);
        handler.removeCallbacks(finished);
        startTime = SystemClock.uptimeMillis();
        changeState(State.STROKE_STARTED);
        handler.postDelayed(fillStarted, strokeDrawingDuration);
        handler.postDelayed(finished, (long) strokeDrawingDuration + fillDuration);
        invalidate();
    }

    public void reset() {
        handler.removeCallbacks(fillStarted);
        handler.removeCallbacks(finished);
        startTime = 0;
        changeState(State.RESET);
        invalidate();
        handler.post(finished);
    }

    private void changeState(int newState) {
        state = newState;
        if (onStateChangeListener != null) {
            onStateChangeListener.onStateChange(newState);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (path == null || state == State.NOT_STARTED || state == State.RESET) {
            return;
        }
        // The path is scaled to fit the view, keeping its aspect, and centred.
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        float pathWidth = originalWidth > 0 ? originalWidth : bounds.right;
        float pathHeight = originalHeight > 0 ? originalHeight : bounds.bottom;
        if (pathWidth <= 0 || pathHeight <= 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min(getWidth() / pathWidth, getHeight() / pathHeight);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - pathWidth * scale) / 2f, (getHeight() - pathHeight * scale) / 2f);
        Path scaled = new Path();
        path.transform(matrix, scaled);

        long elapsed = SystemClock.uptimeMillis() - startTime;
        float strokeFraction = strokeDrawingDuration == 0 ? 1f : Math.min(1f, elapsed / (float) strokeDrawingDuration);
        Path stroke = new Path();
        PathMeasure measure = new PathMeasure(scaled, false);
        do {
            measure.getSegment(0, measure.getLength() * strokeFraction, stroke, true);
        } while (measure.nextContour());
        canvas.drawPath(stroke, strokePaint);

        if (state == State.FILL_STARTED || state == State.FINISHED) {
            float fillFraction = state == State.FINISHED || fillDuration == 0 ? 1f
                    : Math.min(1f, (elapsed - strokeDrawingDuration) / (float) fillDuration);
            float pathBottom = (getHeight() + pathHeight * scale) / 2f;
            canvas.save();
            canvas.clipRect(0, pathBottom - pathHeight * scale * fillFraction, getWidth(), getHeight());
            canvas.drawPath(scaled, fillPaint);
            canvas.restore();
        }
        if (state != State.FINISHED) {
            postInvalidateOnAnimation();
        }
    }
}
