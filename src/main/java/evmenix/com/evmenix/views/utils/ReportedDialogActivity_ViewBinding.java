/*
 * Binds ReportedDialogActivity's name TextView and sends debounced clicks on the next button to
 * onBtnNext. The button is kept in a field so unbind can detach its listener.
 */
package evmenix.com.evmenix.views.utils;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import evmenix.com.evmenix.R;

public class ReportedDialogActivity_ViewBinding implements Unbinder {
    private ReportedDialogActivity target;

    private View viewNext;

    /**
     * Looks up from the decor view, so the activity's content must already be set.
     */
    public ReportedDialogActivity_ViewBinding(ReportedDialogActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ReportedDialogActivity_ViewBinding(final ReportedDialogActivity target, View source) {
        this.target = target;

        View view;
        // Required lookup: throws if the layout lacks tvUsername or if that view is not a
        // TextView.
        target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tvUsername, "field 'tvUsername'", TextView.class);
        // The button is only clicked, never stored in the activity, so the lookup is needed only
        // for the listener and for unbind.
        view = Utils.findRequiredView(source, R.id.btnNext, "method 'onBtnNext'");
        viewNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnNext();
            }
        });
    }

    @Override
    public void unbind() {

        target = null;

        // Removing the listener drops the captured activity reference that it still held after
        // target was set to null.
        viewNext.setOnClickListener(null);
        viewNext = null;
    }
}
