/*
 * Connects a CodexDialog's btnCodex button to the dialog. The constructor finds the view, stores
 * it in the dialog's field and sends debounced clicks to onCLickFinish. unbind later clears the
 * field and the listener.
 */
package evmenix.com.evmenix.views.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;

import evmenix.com.evmenix.R;

public class CodexDialog_ViewBinding implements Unbinder {
    private CodexDialog target;

    private View btnCodexView;

    /**
     * Searches the decor view of the dialog's window, so the dialog's content view must already be
     * set or the required lookup fails.
     */
    public CodexDialog_ViewBinding(CodexDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public CodexDialog_ViewBinding(final CodexDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btnCodex, "field 'btnCodex' and method 'onCLickFinish'");
        target.btnCodex = Utils.castView(view, R.id.btnCodex, "field 'btnCodex'", MaterialButton.class);
        // The view is kept here so unbind can still detach the listener after the dialog's field
        // is nulled.
        btnCodexView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCLickFinish();
            }
        });
    }

    @Override
    public void unbind() {
        CodexDialog target = this.target;
        // The first unbind nulls target, so a second call fails here instead of clearing views
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnCodex = null;

        btnCodexView.setOnClickListener(null);
        btnCodexView = null;
    }
}
