/*
 * Wires ResetEmailFragment to its inflated layout. The constructor looks up each required view in
 * the given root, stores it in the fragment's fields, and attaches click listeners. These forward
 * taps on the send button, the resend button and the back image to onClickSend, onResendClick and
 * onBackClick. The three clicked views are also kept here so unbind can detach their listeners.
 * unbind can run once, after which the fragment holds no view references from this binding.
 */
package evmenix.com.evmenix.views.reset.reset;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import evmenix.com.evmenix.R;

public class ResetEmailFragment_ViewBinding implements Unbinder {
    private ResetEmailFragment target;

    /**
     * Kept only so unbind can remove the listener; the fragment field holds the same view cast to
     * MaterialButton.
     */
    private View viewBtnSendNow;

    private View viewBtnResend;

    /**
     * The back image has no fragment field, so this is the only reference to it.
     */
    private View viewIvBack;

    public ResetEmailFragment_ViewBinding(final ResetEmailFragment target, View source) {
        this.target = target;

        View view;
        // Throws IllegalStateException, with this description in the message, when the id is
        // missing from the layout, so a renamed id fails at bind time rather than on first use.
        view = Utils.findRequiredView(source, R.id.btnSendNow, "field 'btnSendNow' and method 'onClickSend'");
        target.btnSendNow = Utils.castView(view, R.id.btnSendNow, "field 'btnSendNow'", MaterialButton.class);
        viewBtnSendNow = view;
        // The debouncing listener drops a second tap that arrives before the first has been
        // handled, so a double tap does not call onClickSend twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSend();
            }
        });
        target.etEmailPassReset = Utils.findRequiredViewAsType(source, R.id.etEmailPassReset, "field 'etEmailPassReset'", EditText.class);
        target.tilEmailPassReset = Utils.findRequiredViewAsType(source, R.id.tilEmailPassReset, "field 'tilEmailPassReset'", TextInputLayout.class);
        target.tvResend = Utils.findRequiredViewAsType(source, R.id.tvResend, "field 'tvResend'", TextView.class);
        target.pbSend = Utils.findRequiredViewAsType(source, R.id.pbSend, "field 'pbSend'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.btnResend, "field 'btnResend' and method 'onResendClick'");
        target.btnResend = Utils.castView(view, R.id.btnResend, "field 'btnResend'", MaterialButton.class);
        viewBtnResend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onResendClick();
            }
        });
        target.ivBigBackground = Utils.findRequiredViewAsType(source, R.id.ivBigBackground, "field 'ivBigBackground'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'onBackClick'");
        viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick();
            }
        });
    }

    @Override
    public void unbind() {
        ResetEmailFragment target = this.target;
        // target is cleared right after this check, so a second unbind call fails here instead of
        // touching the fragment again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnSendNow = null;
        target.etEmailPassReset = null;
        target.tilEmailPassReset = null;
        target.tvResend = null;
        target.pbSend = null;
        target.btnResend = null;
        target.ivBigBackground = null;

        viewBtnSendNow.setOnClickListener(null);
        viewBtnSendNow = null;

        viewBtnResend.setOnClickListener(null);
        viewBtnResend = null;

        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
    }
}
