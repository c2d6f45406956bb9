/*
 * Ties MessageDialog's annotated fields and click methods to the views of its layout. The
 * constructor finds each required view under the source root and casts it to the field's type. It
 * gives the three clickable views debounced listeners that call onPositiveClick, onNegativeClick
 * and onCloseClick. unbind undoes all of this and may run only once per binding.
 */
package evmenix.com.evmenix.views.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;

import evmenix.com.evmenix.R;

public class MessageDialog_ViewBinding implements Unbinder {
    private MessageDialog target;

    private View btnPositiveView;

    private View btnNegativeView;

    private View ivCloseView;

    /**
     * Uses the whole decor view of the dialog's window as the search root, so it must run after
     * setContentView.
     */
    public MessageDialog_ViewBinding(MessageDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public MessageDialog_ViewBinding(final MessageDialog target, View source) {
        this.target = target;

        View view;
        // The required lookups throw if the id is absent or the view has a different type. The
        // quoted field name appears in the error.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btnPositive, "field 'btnPositive' and method 'onPositiveClick'");
        target.btnPositive = Utils.castView(view, R.id.btnPositive, "field 'btnPositive'", MaterialButton.class);
        // The view is stored separately so unbind can remove the listener after the dialog's field
        // has been nulled.
        btnPositiveView = view;
        // The debouncing listener collapses taps that arrive in quick succession into one call, so
        // the dialog's result is set once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPositiveClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnNegative, "field 'btnNegative' and method 'onNegativeClick'");
        target.btnNegative = Utils.castView(view, R.id.btnNegative, "field 'btnNegative'", MaterialButton.class);
        btnNegativeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNegativeClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'onCloseClick'");
        target.ivClose = Utils.castView(view, R.id.ivClose, "field 'ivClose'", ImageView.class);
        ivCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseClick();
            }
        });
    }

    @Override
    public void unbind() {
        MessageDialog target = this.target;
        // target doubles as the bound flag. Once nulled, any further unbind is rejected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvDesc = null;
        target.btnPositive = null;
        target.btnNegative = null;
        target.ivClose = null;

        // Listeners are removed so the views stop calling into the dialog after unbinding.
        btnPositiveView.setOnClickListener(null);
        btnPositiveView = null;
        btnNegativeView.setOnClickListener(null);
        btnNegativeView = null;
        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
    }
}
