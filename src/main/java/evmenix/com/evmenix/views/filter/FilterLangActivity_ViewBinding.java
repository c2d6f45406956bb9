/*
 * Connects FilterLangActivity's annotated fields and click handlers to views in its layout, and
 * detaches them again. The constructors look up each view by id and fail if one is missing or of
 * the wrong type. They wrap the Next and back clicks in DebouncingOnClickListener, which calls
 * onFinishClick and onIvBackClick. unbind clears those fields and listeners and may run only once.
 */
package evmenix.com.evmenix.views.filter;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;

import evmenix.com.evmenix.R;

public class FilterLangActivity_ViewBinding implements Unbinder {
    private FilterLangActivity target;

    /**
     * Kept so that unbind can detach the click listener later.
     */
    private View viewBtnNext;

    /**
     * ivBack has no field on the activity, so this is the only reference kept to it.
     */
    private View viewIvBack;

    public FilterLangActivity_ViewBinding(FilterLangActivity target) {
        // Uses the window's decor view as the search root, so the content view must be set before
        // binding, as onCreate does.
        this(target, target.getWindow().getDecorView());
    }

    public FilterLangActivity_ViewBinding(FilterLangActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'onFinishClick'");
        target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", MaterialButton.class);
        viewBtnNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFinishClick();
            }
        });

        target.rvLangs = Utils.findRequiredViewAsType(source, R.id.rvLangs, "field 'rvLangs'", RecyclerView.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        target.rvSelectedLangs = Utils.findRequiredViewAsType(source, R.id.rvSelectedLangs, "field 'rvSelectedLangs'", RecyclerView.class);

        view = Utils.findRequiredView(source, R.id.ivBack, "method 'onIvBackClick'");
        viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onIvBackClick();
            }
        });
    }

    @Override
    public void unbind() {
        FilterLangActivity target = this.target;
        // A second call throws, since the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnNext = null;
        target.rvLangs = null;
        target.etSearch = null;
        target.swipeRefresh = null;
        target.rvSelectedLangs = null;

        // Listeners are removed so the views no longer hold a reference to the activity through
        // the handlers.
        viewBtnNext.setOnClickListener(null);
        viewBtnNext = null;
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
    }
}
