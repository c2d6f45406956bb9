package evmenix.com.evmenix.views.utils;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import viewbinder.ViewClickListener;
import viewbinder.ButterKnifeUtils;

import evmenix.com.evmenix.R;

/**
 * Binds tvEmail and btnChangeDetails as fields and routes three clicks: btnChangeDetails to
 * onchangeDetailsClick, btnNext to onBtnNext and ivClose to onIvClose.
 */
public class CreateAccountDialogActivity_ViewBinding implements Unbinder {
    private CreateAccountDialogActivity target;

    private View viewBtnChangeDetails;

    private View viewBtnNext;

    private View viewIvClose;

    public CreateAccountDialogActivity_ViewBinding(final CreateAccountDialogActivity target, View source) {
        this.target = target;

        View view;
        target.tvEmail = ButterKnifeUtils.findRequiredViewAsType(source, R.id.tvEmail, "field 'tvEmail'", TextView.class);
        view = ButterKnifeUtils.findRequiredView(source, R.id.btnChangeDetails, "field 'btnChangeDetails' and method 'onchangeDetailsClick'");
        // btnChangeDetails is cast to TextView to match the field type on the activity.
        target.btnChangeDetails = ButterKnifeUtils.castView(view, R.id.btnChangeDetails, "field 'btnChangeDetails'", TextView.class);
        viewBtnChangeDetails = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onchangeDetailsClick();
            }
        });
        // btnNext and ivClose are looked up only for their clicks; the activity has no fields for
        // them.
        view = ButterKnifeUtils.findRequiredView(source, R.id.btnNext, "method 'onBtnNext'");
        viewBtnNext = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnNext();
            }
        });
        view = ButterKnifeUtils.findRequiredView(source, R.id.ivClose, "method 'onIvClose'");
        viewIvClose = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onIvClose();
            }
        });
    }

}
