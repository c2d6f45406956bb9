// Stand-in for AHBottomNavigation's AHBottomNavigationItem: a tab's title, icon and colour,
// given as resources or values.
package com.aurelhubert.ahbottomnavigation;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

public class AHBottomNavigationItem {
    private String title = "";
    private int titleRes;
    private int drawableRes;
    private int colorRes;

    public AHBottomNavigationItem(String title, int resource) {
        this.title = title;
        this.drawableRes = resource;
    }

    public AHBottomNavigationItem(int titleRes, int resource, int colorRes) {
        this.titleRes = titleRes;
        this.drawableRes = resource;
        this.colorRes = colorRes;
    }

    public String getTitle(Context context) {
        return titleRes != 0 ? context.getString(titleRes) : title;
    }

    public Drawable getDrawable(Context context) {
        return drawableRes != 0 ? AppCompatResources.getDrawable(context, drawableRes) : null;
    }

    public int getColor(Context context) {
        return colorRes != 0 ? ContextCompat.getColor(context, colorRes) : 0;
    }
}
