/*
 * Binds CreateAccountDialogActivity's email text and change-details button. It routes taps on
 * change details, next and the close image to onchangeDetailsClick, onBtnNext and onIvClose. The
 * three clicked views are held here so unbind can detach their listeners after nulling the
 * activity's fields.
 */
package evmenix.com.evmenix.views.utils;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import evmenix.com.evmenix.R;

public class CreateAccountDialogActivity_ViewBinding implements Unbinder {
    private CreateAccountDialogActivity target;

    private View viewBtnChangeDetails;

    private View viewBtnNext;

    private View viewIvClose;

    public CreateAccountDialogActivity_ViewBinding(CreateAccountDialogActivity target) {
        // The decor view contains the whole window, so this constructor works only after
        // setContentView has run.
        this(target, target.getWindow().getDecorView());
    }

    public CreateAccountDialogActivity_ViewBinding(final CreateAccountDialogActivity target, View source) {
        this.target = target;

        View view;
        target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tvEmail, "field 'tvEmail'", TextView.class);
        // The same view serves as both the btnChangeDetails field and a click target, so it is
        // looked up once and then cast to TextView.
        view = Utils.findRequiredView(source, R.id.btnChangeDetails, "field 'btnChangeDetails' and method 'onchangeDetailsClick'");
        target.btnChangeDetails = Utils.castView(view, R.id.btnChangeDetails, "field 'btnChangeDetails'", TextView.class);
        viewBtnChangeDetails = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onchangeDetailsClick();
            }
        });
        // Next and close have no activity fields; these private references are the only handles
        // unbind has on them.
        view = Utils.findRequiredView(source, R.id.btnNext, "method 'onBtnNext'");
        viewBtnNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnNext();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivClose, "method 'onIvClose'");
        viewIvClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onIvClose();
            }
        });
    }

    @Override
    public void unbind() {
        CreateAccountDialogActivity target = this.target;
        // Once target has been cleared, any further unbind call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvEmail = null;
        target.btnChangeDetails = null;

        viewBtnChangeDetails.setOnClickListener(null);
        viewBtnChangeDetails = null;

        viewBtnNext.setOnClickListener(null);
        viewBtnNext = null;

        viewIvClose.setOnClickListener(null);
        viewIvClose = null;
    }
}
