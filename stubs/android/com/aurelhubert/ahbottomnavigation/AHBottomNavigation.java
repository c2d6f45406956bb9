// Stand-in for AHBottomNavigation: a 56 dp bar of equal tabs, each an icon over a title with a
// badge. The selected tab takes the accent colour and the others the inactive colour; tapping a
// tab or setCurrentItem selects it and tells the OnTabSelectedListener, which can refuse a new
// selection by returning false, as in the library.
package com.aurelhubert.ahbottomnavigation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.notification.AHNotification;

import java.util.ArrayList;
import java.util.List;

public class AHBottomNavigation extends FrameLayout {
    private final List<AHBottomNavigationItem> items = new ArrayList<>();
    private final List<AHNotification> notifications = new ArrayList<>();
    private final List<View> views = new ArrayList<>();
    private final LinearLayout bar;
    private OnTabSelectedListener tabSelectedListener;
    private TitleState titleState = TitleState.SHOW_WHEN_ACTIVE;
    private int currentItem = 0;
    private int accentColor = 0xFF4CAF50;
    private int inactiveColor = 0xFF747474;
    private int notificationTextColor = Color.WHITE;
    private int notificationBackgroundColor = 0xFFF63D2B;
    private boolean translucentNavigationEnabled;

    public AHBottomNavigation(Context context) {
        this(context, null);
    }

    public AHBottomNavigation(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AHBottomNavigation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(56), Gravity.BOTTOM));
        setBackgroundColor(Color.WHITE);
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    public void addItem(AHBottomNavigationItem item) {
        items.add(item);
        notifications.add(new AHNotification());
        final int position = items.size() - 1;

        FrameLayout tab = new FrameLayout(getContext());
        tab.setClickable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentItem(position, true);
            }
        });
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView icon = new ImageView(getContext());
        icon.setImageDrawable(item.getDrawable(getContext()));
        column.addView(icon, new LinearLayout.LayoutParams(dp(24), dp(24)));
        TextView title = new TextView(getContext());
        title.setText(item.getTitle(getContext()));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        title.setSingleLine();
        column.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tab.addView(column, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView badge = new TextView(getContext());
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        badge.setGravity(Gravity.CENTER);
        badge.setMinWidth(dp(16));
        badge.setPadding(dp(4), 0, dp(4), 0);
        LayoutParams badgeParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(16), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        badgeParams.leftMargin = dp(20);
        badgeParams.topMargin = dp(4);
        tab.addView(badge, badgeParams);
        tab.setTag(new View[]{icon, title, badge});

        bar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        views.add(tab);
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < views.size(); i++) {
            View[] parts = (View[]) views.get(i).getTag();
            boolean selected = i == currentItem;
            int color = selected ? accentColor : inactiveColor;
            ((ImageView) parts[0]).setColorFilter(color);
            TextView title = (TextView) parts[1];
            title.setTextColor(color);
            // The title shows only on the selected tab under SHOW_WHEN_ACTIVE and
            // SHOW_WHEN_ACTIVE_FORCE alike, whatever the number of tabs. The library also picks
            // its layout by tab count, so with exactly three tabs under SHOW_WHEN_ACTIVE it shows
            // every title.
            title.setVisibility(titleState == TitleState.ALWAYS_SHOW
                    || (selected && titleState != TitleState.ALWAYS_HIDE) ? VISIBLE : GONE);
            AHNotification notification = notifications.get(i);
            TextView badge = (TextView) parts[2];
            badge.setVisibility(notification.isEmpty() ? GONE : VISIBLE);
            badge.setText(notification.getText());
            badge.setTextColor(notification.getTextColor() != 0 ? notification.getTextColor() : notificationTextColor);
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(dp(8));
            background.setColor(notification.getBackgroundColor() != 0 ? notification.getBackgroundColor() : notificationBackgroundColor);
            badge.setBackground(background);
        }
    }

    public void setDefaultBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setAccentColor(int color) {
        accentColor = color;
        refresh();
    }

    public void setInactiveColor(int color) {
        inactiveColor = color;
        refresh();
    }

    /** Kept for the caller; this stand-in does not draw under a translucent navigation bar. */
    public void setTranslucentNavigationEnabled(boolean translucentNavigationEnabled) {
        this.translucentNavigationEnabled = translucentNavigationEnabled;
    }

    public void setTitleState(TitleState titleState) {
        this.titleState = titleState;
        refresh();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int position) {
        setCurrentItem(position, true);
    }

    /** Reselecting tells the listener with wasSelected true and changes nothing. */
    public void setCurrentItem(int position, boolean useCallback) {
        if (position >= items.size()) {
            return;
        }
        if (position == currentItem) {
            if (tabSelectedListener != null && useCallback) {
                tabSelectedListener.onTabSelected(position, true);
            }
            return;
        }
        if (tabSelectedListener != null && useCallback && !tabSelectedListener.onTabSelected(position, false)) {
            return;
        }
        currentItem = position;
        refresh();
    }

    public void setOnTabSelectedListener(OnTabSelectedListener tabSelectedListener) {
        this.tabSelectedListener = tabSelectedListener;
    }

    public void setNotification(String title, int itemPosition) {
        setNotification(AHNotification.justText(title), itemPosition);
    }

    public void setNotification(AHNotification notification, int itemPosition) {
        if (itemPosition < 0 || itemPosition > items.size() - 1) {
            throw new IndexOutOfBoundsException(String.format("The position (%d) is out of bounds of the items (%d elements)", itemPosition, items.size()));
        }
        notifications.set(itemPosition, notification == null ? new AHNotification() : notification);
        refresh();
    }

    public void setNotificationTextColor(int textColor) {
        notificationTextColor = textColor;
        refresh();
    }

    public void setNotificationBackgroundColor(int color) {
        notificationBackgroundColor = color;
        refresh();
    }

    public interface OnTabSelectedListener {
        boolean onTabSelected(int position, boolean wasSelected);
    }

    public enum TitleState {
        SHOW_WHEN_ACTIVE,
        SHOW_WHEN_ACTIVE_FORCE,
        ALWAYS_SHOW,
        ALWAYS_HIDE
    }
}
