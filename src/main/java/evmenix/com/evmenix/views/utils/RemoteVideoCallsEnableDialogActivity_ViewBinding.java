/*
 * Binds RemoteVideoCallsEnableDialogActivity's close image to its ivClose field and to onClose,
 * and routes taps on the next button to onEnableClick. Both clicked views are held privately so
 * unbind can detach their listeners. unbind also nulls ivClose and throws if called a second time.
 */
package evmenix.com.evmenix.views.utils;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import evmenix.com.evmenix.R;

public class RemoteVideoCallsEnableDialogActivity_ViewBinding implements Unbinder {
    private RemoteVideoCallsEnableDialogActivity target;

    private View viewIvClose;

    private View viewBtnNext;

    public RemoteVideoCallsEnableDialogActivity_ViewBinding(RemoteVideoCallsEnableDialogActivity target) {
        // Binding against the decor view requires setContentView to have run first.
        this(target, target.getWindow().getDecorView());
    }

    public RemoteVideoCallsEnableDialogActivity_ViewBinding(final RemoteVideoCallsEnableDialogActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'onClose'");
        target.ivClose = Utils.castView(view, R.id.ivClose, "field 'ivClose'", ImageView.class);
        viewIvClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClose();
            }
        });
        // The next button has no activity field, so this lookup exists only to attach the handler.
        view = Utils.findRequiredView(source, R.id.btnNext, "method 'onEnableClick'");
        viewBtnNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEnableClick();
            }
        });
    }

    @Override
    public void unbind() {
        RemoteVideoCallsEnableDialogActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivClose = null;

        viewIvClose.setOnClickListener(null);
        viewIvClose = null;

        viewBtnNext.setOnClickListener(null);
        viewBtnNext = null;
    }
}
