// Stand-in for IndefinitePagerIndicator: a row of dots that follows a ViewPager. It shows at most
// dotCount dots plus fadingDotCount smaller ones on each side that has more pages, keeps the
// selected page's dot in the window, and redraws when the page or the adapter's page count
// changes. Layout attributes read: dotCount, fadingDotCount, dotRadius, selectedDotRadius,
// dotColor, selectedDotColor, dotSeparation.
package com.rbrooks.indefinitepagerindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class IndefinitePagerIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dotCount = 5;
    private int fadingDotCount = 1;
    private float dotRadius;
    private float selectedDotRadius;
    private float dotSeparation;
    private int dotColor = Color.LTGRAY;
    private int selectedDotColor = Color.DKGRAY;
    private ViewPager viewPager;
    private PagerAdapter observedAdapter;

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
            invalidate();
        }
    };

    public IndefinitePagerIndicator(Context context) {
        this(context, null);
    }

    public IndefinitePagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndefinitePagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        dotRadius = 4 * density;
        selectedDotRadius = 5.5f * density;
        dotSeparation = 10 * density;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            int id = attrs.getAttributeNameResource(i);
            if (id == 0 || (id >>> 24) == 0x01) {
                continue;
            }
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{id});
            switch (attrs.getAttributeName(i)) {
                case "dotCount": dotCount = a.getInt(0, dotCount); break;
                case "fadingDotCount": fadingDotCount = a.getInt(0, fadingDotCount); break;
                case "dotRadius": dotRadius = a.getDimension(0, dotRadius); break;
                case "selectedDotRadius": selectedDotRadius = a.getDimension(0, selectedDotRadius); break;
                case "dotColor": dotColor = a.getColor(0, dotColor); break;
                case "selectedDotColor": selectedDotColor = a.getColor(0, selectedDotColor); break;
                case "dotSeparation": dotSeparation = a.getDimension(0, dotSeparation); break;
                default: break;
            }
            a.recycle();
        }
    }

    public void attachToViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // The dots are redrawn only once a page is selected, so they jump from page to page; the
        // library also follows onPageScrolled and slides the dots while the pager is dragged.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        viewPager.addOnAdapterChangeListener(new ViewPager.OnAdapterChangeListener() {
            @Override
            public void onAdapterChanged(@NonNull ViewPager pager, @Nullable PagerAdapter oldAdapter, @Nullable PagerAdapter newAdapter) {
                observe(newAdapter);
            }
        });
        observe(viewPager.getAdapter());
    }

    private void observe(PagerAdapter adapter) {
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(dataSetObserver);
        }
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        requestLayout();
        invalidate();
    }

    private float spacing() {
        return dotSeparation + 2 * dotRadius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int slots = dotCount + 2 * fadingDotCount;
        int width = Math.round((slots - 1) * spacing() + 2 * selectedDotRadius) + getPaddingLeft() + getPaddingRight();
        int height = Math.round(2 * selectedDotRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        int selected = Math.min(viewPager.getCurrentItem(), count - 1);
        int shown = Math.min(count, dotCount + 2 * fadingDotCount);
        int first = Math.max(0, Math.min(selected - shown / 2, count - shown));
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < shown; i++) {
            int page = first + i;
            float x = centerX + (i - (shown - 1) / 2f) * spacing();
            // The outer dots of the window shrink when more pages lie beyond them.
            boolean fading = (i < fadingDotCount && first > 0) || (i >= shown - fadingDotCount && first + shown < count);
            float radius = page == selected ? selectedDotRadius : fading ? dotRadius / 2 : dotRadius;
            paint.setColor(page == selected ? selectedDotColor : dotColor);
            canvas.drawCircle(x, centerY, radius, paint);
        }
    }
}
