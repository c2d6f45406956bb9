/*
 * Binder that wires AddImageDialogActivity's cancel text view and next button to the activity's
 * click handlers, then releases them in unbind. The constructor looks up each required view under
 * a source view and stores the cancel view in the activity's field. It also keeps its own
 * reference to each view so unbind can detach the listeners later. Clicks pass through
 * DebouncingOnClickListener, which ignores clicks that arrive in quick succession.
 */
package evmenix.com.evmenix.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import evmenix.com.evmenix.R;

public class AddImageDialogActivity_ViewBinding implements Unbinder
{
    private AddImageDialogActivity target;

    private View tvCancelView;

    private View btnNextView;

    public AddImageDialogActivity_ViewBinding(AddImageDialogActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    public AddImageDialogActivity_ViewBinding(final AddImageDialogActivity target, View source)
    {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not under source, and the description string names
        // the binding in that error.
        view = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onCancelClick'");
        target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", TextView.class);
        tvCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onCancelClick();
            }
        });
        // The next button has no field in the activity, so it only gets a listener here.
        view = Utils.findRequiredView(source, R.id.btnNext, "method 'onEditClick'");
        btnNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onEditClick();
            }
        });
    }

    @Override
    public void unbind()
    {
        AddImageDialogActivity target = this.target;
        // Clearing target first makes a second unbind fail here instead of acting on views that
        // are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCancel = null;

        // Removing the listeners stops the views from holding the anonymous listeners, which
        // reference the activity.
        tvCancelView.setOnClickListener(null);
        tvCancelView = null;
        btnNextView.setOnClickListener(null);
        btnNextView = null;
    }
}
