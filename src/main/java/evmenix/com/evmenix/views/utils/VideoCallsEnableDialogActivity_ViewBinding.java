/*
 * Connects VideoCallsEnableDialogActivity to its layout. The close icon is both stored in the
 * activity's field and given a listener that calls onClose, and clicks on the next button go to
 * onEnableClick. Both views are kept here so unbind can detach their listeners.
 */
package evmenix.com.evmenix.views.utils;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import evmenix.com.evmenix.R;

public class VideoCallsEnableDialogActivity_ViewBinding implements Unbinder {
    private VideoCallsEnableDialogActivity target;

    private View viewClose;

    private View viewNext;

    /**
     * Searches from the decor view, so the content view must already be set.
     */
    public VideoCallsEnableDialogActivity_ViewBinding(VideoCallsEnableDialogActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public VideoCallsEnableDialogActivity_ViewBinding(final VideoCallsEnableDialogActivity target,
                                                      View source) {
        this.target = target;

        View view;
        // One required lookup serves both the field and the click binding; if the id is missing,
        // it throws with this message.
        view = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'onClose'");
        // Checks that the found view is an ImageView without searching a second time.
        target.ivClose = Utils.castView(view, R.id.ivClose, "field 'ivClose'", ImageView.class);
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClose();
            }
        });
        // The permission flow starts from this button's listener.
        view = Utils.findRequiredView(source, R.id.btnNext, "method 'onEnableClick'");
        viewNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEnableClick();
            }
        });
    }

    @Override
    public void unbind() {

        // The listeners keep the captured activity until they are removed below.
        target = null;

        // View fields are set to null after detaching, so a second unbind call would fail.
        viewClose.setOnClickListener(null);
        viewClose = null;
        viewNext.setOnClickListener(null);
        viewNext = null;
    }
}
