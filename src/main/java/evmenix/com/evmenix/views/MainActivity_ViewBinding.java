/*
 * Binds MainActivity's view fields and three click handlers to views found under a root view, and
 * clears them again in unbind. ivFlag, ivSearch and tvActiveCall are each wired to a no-argument
 * handler through a debouncing listener: onFilterClick, onSearchClick and onActiveCallClick. The
 * other ids are only assigned to fields. The binding can be cleared once, and the clickable views
 * are kept privately so their listeners can be removed after the fields are nulled.
 */
package evmenix.com.evmenix.views;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.github.angads25.toggle.widget.LabeledSwitch;
import com.google.android.material.appbar.AppBarLayout;

import evmenix.com.evmenix.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    private View filterView;
    private View searchView;
    private View activeCallView;

    public MainActivity_ViewBinding(MainActivity target) {
        // Searches from the window's decor view, so MainActivity's content view must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // A missing id or a view of the wrong type makes the lookup throw with the field named, so
        // layout ids and field types must stay in step.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager2.class);
        target.bnvNavigation = Utils.findRequiredViewAsType(source, R.id.bnvNavigation, "field 'bnvNavigation'", AHBottomNavigation.class);
        target.scVisibilitySwitch = Utils.findRequiredViewAsType(source, R.id.scVisibilitySwitch, "field 'scVisibilitySwitch'", LabeledSwitch.class);

        View view;
        view = Utils.findRequiredView(source, R.id.ivFlag, "field 'ivFlag' and method 'onFilterClick'");
        target.ivFlag = Utils.castView(view, R.id.ivFlag, "field 'ivFlag'", ImageView.class);
        filterView = view;
        // The debouncing listener drops clicks arriving before the previous debounced click has
        // been fully dispatched.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The handler is called without the clicked view.
                target.onFilterClick();
            }
        });

        target.rlFilter = Utils.findRequiredViewAsType(source, R.id.rlFilter, "field 'rlFilter'", RelativeLayout.class);
        target.hsBar = Utils.findRequiredViewAsType(source, R.id.hsBar, "field 'hsBar'", HorizontalScrollView.class);

        view = Utils.findRequiredView(source, R.id.ivSearch, "field 'ivSearch' and method 'onSearchClick'");
        target.ivSearch = Utils.castView(view, R.id.ivSearch, "field 'ivSearch'", ImageView.class);
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSearchClick();
            }
        });

        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // vBackground is bound as a plain View, so no type check is made; the same holds for
        // vLineCall below.
        target.vBackground = Utils.findRequiredView(source, R.id.vBackground, "field 'vBackground'");

        view = Utils.findRequiredView(source, R.id.tvActiveCall, "field 'tvActiveCall' and method 'onActiveCallClick'");
        target.tvActiveCall = Utils.castView(view, R.id.tvActiveCall, "field 'tvActiveCall'", TextView.class);
        activeCallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActiveCallClick();
            }
        });

        target.vLineCall = Utils.findRequiredView(source, R.id.vLineCall, "field 'vLineCall'");
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind throws IllegalStateException.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.bnvNavigation = null;
        target.scVisibilitySwitch = null;
        target.ivFlag = null;
        target.rlFilter = null;
        target.hsBar = null;
        target.ivSearch = null;
        target.appBarLayout = null;
        target.toolbar = null;
        target.vBackground = null;
        target.tvActiveCall = null;
        target.vLineCall = null;

        // Listeners are removed through the saved views, because the target fields were nulled
        // above.
        filterView.setOnClickListener(null);
        filterView = null;

        searchView.setOnClickListener(null);
        searchView = null;

        activeCallView.setOnClickListener(null);
        activeCallView = null;
    }
}
