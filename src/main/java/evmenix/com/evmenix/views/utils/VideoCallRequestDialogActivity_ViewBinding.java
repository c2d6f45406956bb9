/*
 * Connects VideoCallRequestDialogActivity to its layout. The close icon is stored in the
 * activity's field and also given a click listener that calls onClose. The description TextView is
 * stored, and clicks on the next button go to onEnableClick. Both clickable views are kept here so
 * unbind can detach their listeners.
 */
package evmenix.com.evmenix.views.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import evmenix.com.evmenix.R;

public class VideoCallRequestDialogActivity_ViewBinding implements Unbinder {
    private VideoCallRequestDialogActivity target;

    private View viewClose;

    private View viewNext;

    /**
     * Uses the decor view as the search root, so setContentView must have run first.
     */
    public VideoCallRequestDialogActivity_ViewBinding(VideoCallRequestDialogActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public VideoCallRequestDialogActivity_ViewBinding(final VideoCallRequestDialogActivity target,
                                                      View source) {
        this.target = target;

        View view;
        // A single lookup serves both the field and the click binding, so the error text names
        // both.
        view = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'onClose'");
        // castView only checks that the view already found is an ImageView, throwing if it is not,
        // instead of searching again.
        target.ivClose = Utils.castView(view, R.id.ivClose, "field 'ivClose'", ImageView.class);
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClose();
            }
        });
        // Must succeed before onCreate calls setText on tvDesc; a missing or mistyped view throws
        // here first.
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
        // The button is not stored in the activity; its listener calls onEnableClick with no
        // arguments.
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

        // The listeners below still reference the final target parameter until they are removed.
        target = null;

        // Both listeners are detached and their fields set to null, so unbind must not be called a
        // second time.
        viewClose.setOnClickListener(null);
        viewClose = null;
        viewNext.setOnClickListener(null);
        viewNext = null;
    }
}
