package evmenix.com.evmenix.views.utils;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import viewbinder.ViewClickListener;
import viewbinder.ButterKnifeUtils;

import evmenix.com.evmenix.R;

/**
 * Routes ivClose to onClose and btnNext to onEnableClick. Only ivClose is also stored as a field
 * on the activity.
 */
public class RemoteVideoCallsEnableDialogActivity_ViewBinding implements Unbinder {
    private RemoteVideoCallsEnableDialogActivity target;

    private View viewIvClose;

    private View viewBtnNext;

    public RemoteVideoCallsEnableDialogActivity_ViewBinding(final RemoteVideoCallsEnableDialogActivity target, View source) {
        this.target = target;

        View view;
        view = ButterKnifeUtils.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'onClose'");
        target.ivClose = ButterKnifeUtils.castView(view, R.id.ivClose, "field 'ivClose'", ImageView.class);
        viewIvClose = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onClose();
            }
        });
        // btnNext is looked up only for its click.
        view = ButterKnifeUtils.findRequiredView(source, R.id.btnNext, "method 'onEnableClick'");
        viewBtnNext = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onEnableClick();
            }
        });
    }

}
