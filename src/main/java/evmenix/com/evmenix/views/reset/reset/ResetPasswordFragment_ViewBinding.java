/*
 * Binds ResetPasswordFragment's seven view fields to its layout and routes taps on the reset
 * button to onResetClick. The constructor fills the fields from the given root view and keeps the
 * reset button so unbind can remove its listener. unbind nulls every field, so the fragment drops
 * its view references once its view is destroyed.
 */
package evmenix.com.evmenix.views.reset.reset;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import evmenix.com.evmenix.R;

public class ResetPasswordFragment_ViewBinding implements Unbinder {
    private ResetPasswordFragment target;

    private View viewBtnReset;

    public ResetPasswordFragment_ViewBinding(final ResetPasswordFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws IllegalStateException if the id is absent or the view is not of the
        // expected type, so a layout mismatch fails during onCreateView.
        target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.etNewPassword, "field 'etNewPassword'", EditText.class);
        target.etReEnterNewPassword = Utils.findRequiredViewAsType(source, R.id.etReEnterNewPassword, "field 'etReEnterNewPassword'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btnReset, "field 'btnReset' and method 'onResetClick'");
        target.btnReset = Utils.castView(view, R.id.btnReset, "field 'btnReset'", MaterialButton.class);
        viewBtnReset = view;
        // Debounced, so a quick double tap on reset does not call onResetClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onResetClick();
            }
        });
        target.tilNewPassword = Utils.findRequiredViewAsType(source, R.id.tilNewPassword, "field 'tilNewPassword'", TextInputLayout.class);
        target.tilReEnterNewPassword = Utils.findRequiredViewAsType(source, R.id.tilReEnterNewPassword, "field 'tilReEnterNewPassword'", TextInputLayout.class);
        target.pbSend = Utils.findRequiredViewAsType(source, R.id.pbSend, "field 'pbSend'", ProgressBar.class);
        target.ivBigBackground = Utils.findRequiredViewAsType(source, R.id.ivBigBackground, "field 'ivBigBackground'", ImageView.class);
    }

    @Override
    public void unbind() {
        ResetPasswordFragment target = this.target;
        // Clearing target before nulling the fields makes a second unbind fail here instead of
        // writing into a released fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etNewPassword = null;
        target.etReEnterNewPassword = null;
        target.btnReset = null;
        target.tilNewPassword = null;
        target.tilReEnterNewPassword = null;
        target.pbSend = null;
        target.ivBigBackground = null;

        viewBtnReset.setOnClickListener(null);
        viewBtnReset = null;
    }
}
