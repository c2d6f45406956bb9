/*
 * Binder that looks up the no and yes text views under a source view and stores them in the
 * dialog's fields. It routes their clicks through debouncing listeners to onNo and onYes. It keeps
 * its own references to both views so unbind can clear the fields and detach the listeners. unbind
 * works once and throws after the target has been cleared.
 */
package evmenix.com.evmenix.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import evmenix.com.evmenix.R;

public class CancelRequestDialog_ViewBinding implements Unbinder
{
    private CancelRequestDialog target;

    private View tvNoView;

    private View tvYesView;

    public CancelRequestDialog_ViewBinding(CancelRequestDialog target) {
        // Searches from the window's decor view, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    public CancelRequestDialog_ViewBinding(final CancelRequestDialog target, View source)
    {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing, and castView throws if the view is not a
        // TextView; the strings name the binding in the error.
        view = Utils.findRequiredView(source, R.id.tvNo, "field 'tvNo' and method 'onNo'");
        target.tvNo = Utils.castView(view, R.id.tvNo, "field 'tvNo'", TextView.class);
        tvNoView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onNo();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvYes, "field 'tvYes' and method 'onYes'");
        target.tvYes = Utils.castView(view, R.id.tvYes, "field 'tvYes'", TextView.class);
        tvYesView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onYes();
            }
        });
    }

    @Override
    public void unbind()
    {
        CancelRequestDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before anything else makes any later unbind call throw.
        this.target = null;

        target.tvNo = null;
        target.tvYes = null;

        // Detaching the listeners stops the views from holding the anonymous listeners, which
        // reference the dialog.
        tvNoView.setOnClickListener(null);
        tvNoView = null;
        tvYesView.setOnClickListener(null);
        tvYesView = null;
    }
}
