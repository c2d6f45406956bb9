// Stand-in for Rambler's SwipeLayout: a row whose CENTER child is the content and whose LEFT and
// RIGHT children lie beside it, hidden until the row is dragged sideways. The offset is how far
// the content is moved (positive: the left side shows); a drag moves it within the side widths
// and on release it settles fully open or closed. A child's side comes from the layout attribute
// gravity (left = -1, center = 0, right = 1) or from android:layout_gravity (start / end).
package ru.rambler.libs.swipe_layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeLayout extends ViewGroup {
    private final int touchSlop;
    private int offset;
    private float downX;
    private float downY;
    private int downOffset;
    private boolean dragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = Math.max(-sideWidth(LayoutParams.RIGHT), Math.min(sideWidth(LayoutParams.LEFT), offset));
        requestLayout();
    }

    private int sideWidth(int gravity) {
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && ((LayoutParams) child.getLayoutParams()).gravity == gravity) {
                width += child.getMeasuredWidth();
            }
        }
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            height = Math.max(height, child.getMeasuredHeight());
        }
        height = resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        // Children that fill the height are measured again at the row's height.
        int exactHeight = MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && child.getLayoutParams().height == LayoutParams.MATCH_PARENT) {
                child.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), child.getLayoutParams().width), exactHeight);
            }
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        int centerLeft = getPaddingLeft() + offset;
        int centerRight = centerLeft;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && ((LayoutParams) child.getLayoutParams()).gravity == LayoutParams.CENTER) {
                child.layout(centerLeft, top, centerLeft + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                centerRight = centerLeft + child.getMeasuredWidth();
            }
        }
        int leftEdge = centerLeft;
        int rightEdge = centerRight;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (gravity == LayoutParams.LEFT) {
                child.layout(leftEdge - child.getMeasuredWidth(), top, leftEdge, top + child.getMeasuredHeight());
                leftEdge -= child.getMeasuredWidth();
            } else if (gravity == LayoutParams.RIGHT) {
                child.layout(rightEdge, top, rightEdge + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                rightEdge += child.getMeasuredWidth();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downOffset = offset;
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downOffset = offset;
                return true;
            case MotionEvent.ACTION_MOVE:
                setOffset(downOffset + Math.round(event.getX() - downX));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Settles on the side shown more than half, else closed.
                int left = sideWidth(LayoutParams.LEFT);
                int right = sideWidth(LayoutParams.RIGHT);
                // On release this stub sets the settled offset at once, with no animation,
                // choosing the side only by whether more than half of it shows. The library's
                // SwipeLayout slides the row there instead.
                setOffset(offset > 0 ? (offset > left / 2 ? left : 0) : (-offset > right / 2 ? -right : 0));
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public static final int LEFT = -1;
        public static final int CENTER = 0;
        public static final int RIGHT = 1;

        public int gravity = CENTER;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            // android:layout_gravity start / end places a child too.
            TypedArray layoutGravity = c.obtainStyledAttributes(attrs, new int[]{android.R.attr.layout_gravity});
            int horizontal = layoutGravity.getInt(0, 0) & Gravity.HORIZONTAL_GRAVITY_MASK;
            layoutGravity.recycle();
            gravity = horizontal == Gravity.LEFT ? LEFT : horizontal == Gravity.RIGHT ? RIGHT : CENTER;
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                int id = attrs.getAttributeNameResource(i);
                // The library's own gravity, not android:gravity.
                if (id != 0 && (id >>> 24) != 0x01 && "gravity".equals(attrs.getAttributeName(i))) {
                    TypedArray a = c.obtainStyledAttributes(attrs, new int[]{id});
                    gravity = a.getInt(0, gravity);
                    a.recycle();
                }
            }
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof LayoutParams) {
                gravity = ((LayoutParams) source).gravity;
            }
        }
    }
}
