/*
 * Connects VerifyEmailDialog to its layout by looking up the resend button and the email text view
 * for the dialog's fields and routing clicks on the resend, verify, SMS and skip buttons to the
 * matching handlers. Each lookup throws an exception naming the field or method if the view id is
 * absent from the layout. unbind reverses the wiring and may run only once. The view references
 * kept in this object exist so their listeners can be detached then.
 */
package evmenix.com.evmenix.views.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;

import evmenix.com.evmenix.R;

public class VerifyEmailDialog_ViewBinding implements Unbinder {
    private VerifyEmailDialog target;

    private View btnResendEmailView;

    private View btnVerifyView;

    private View btnVerifySMSView;

    private View btnSkipView;

    public VerifyEmailDialog_ViewBinding(VerifyEmailDialog target) {
        // Uses the window's decor view as the root for every lookup, so all ids must be inside the
        // activity's window content.
        this(target, target.getWindow().getDecorView());
    }

    public VerifyEmailDialog_ViewBinding(final VerifyEmailDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btnResendEmail, "field 'btnResendEmail' and method 'onBtnResend'");
        target.btnResendEmail = Utils.castView(view, R.id.btnResendEmail, "field 'btnResendEmail'", MaterialButton.class);
        btnResendEmailView = view;
        // The debouncing listener ignores further taps on bound views until the main thread has
        // finished handling the current one, so a double tap does not run a handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnResend();
            }
        });
        target.tvCurrentUserEmail = Utils.findRequiredViewAsType(source, R.id.tvCurrentUserEmail, "field 'tvCurrentUserEmail'", TextView.class);
        // The verify, SMS and skip buttons have no field on the dialog, so only this object keeps
        // them, for clearing their listeners in unbind.
        btnVerifyView = Utils.findRequiredView(source, R.id.btnVerify, "method 'onBtnVerify'");
        btnVerifyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnVerify();
            }
        });
        btnVerifySMSView = Utils.findRequiredView(source, R.id.btnVerifySMS, "method 'onSMSVerify'");
        btnVerifySMSView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSMSVerify();
            }
        });
        btnSkipView = Utils.findRequiredView(source, R.id.btnSkip, "method 'onBtnSkip'");
        btnSkipView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnSkip();
            }
        });
    }

    @Override
    public void unbind() {
        VerifyEmailDialog target = this.target;
        // A second unbind throws instead of passing silently, because target is cleared on the
        // first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnResendEmail = null;
        target.tvCurrentUserEmail = null;

        // Dropping the listeners removes the references that tie the views back to the dialog
        // through the anonymous classes.
        btnResendEmailView.setOnClickListener(null);
        btnResendEmailView = null;
        btnVerifyView.setOnClickListener(null);
        btnVerifyView = null;
        btnVerifySMSView.setOnClickListener(null);
        btnVerifySMSView = null;
        btnSkipView.setOnClickListener(null);
        btnSkipView = null;
    }
}
