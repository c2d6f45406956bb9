/*
 * Binds LoginActivity's view fields to its layout and routes taps on the back icon, the Next
 * button and the forgot-password text to the activity's handlers. The constructor finds each
 * required id, fills the fields and installs debouncing listeners. unbind() nulls those fields and
 * removes the three listeners, and a second call throws.
 */
package evmenix.com.evmenix.views.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import evmenix.com.evmenix.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;
    /**
     * These views are kept only so unbind can remove their click listeners.
     */
    private View viewBack;
    private View viewNext;
    private View viewForgotPassword;

    public LoginActivity_ViewBinding(LoginActivity target) {
        // The window's decor view is used as the search root, so every id is looked up across the
        // whole window the activity's content sits in.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup is required, so a missing id makes Utils throw with the quoted field and method
     * description.
     */
    public LoginActivity_ViewBinding(final LoginActivity target, View view) {
        this.target = target;
        // The view is found once as a plain View so the same instance fills the typed field and
        // takes the listener.
        View back = Utils.findRequiredView(view, R.id.ivBack, "field 'ivBack' and method 'onBack'");
        target.ivBack = Utils.castView(back, R.id.ivBack, "field 'ivBack'", ImageView.class);
        this.viewBack = back;
        back.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The debouncing listener filters rapid repeat taps; the Next button gets the same
                // protection, which keeps a double tap from firing two login or check requests at
                // once.
                target.onBack();
            }
        });
        target.etEmail = Utils.findRequiredViewAsType(view, R.id.etEmail, "field 'etEmail'", EditText.class);
        target.etPassword = Utils.findRequiredViewAsType(view, R.id.etPassword, "field 'etPassword'", EditText.class);
        target.pbNext = Utils.findRequiredViewAsType(view, R.id.pbNext, "field 'pbNext'", ProgressBar.class);
        View next = Utils.findRequiredView(view, R.id.btnNext, "field 'btnNext' and method 'onNext'");
        target.btnNext = Utils.castView(next, R.id.btnNext, "field 'btnNext'", MaterialButton.class);
        this.viewNext = next;
        next.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNext();
            }
        });
        View forgotPassword = Utils.findRequiredView(view, R.id.tvForgotPassword, "field 'tvPassReset' and method 'onTermsClick'");
        target.tvPassReset = Utils.castView(forgotPassword, R.id.tvForgotPassword, "field 'tvPassReset'", TextView.class);
        this.viewForgotPassword = forgotPassword;
        forgotPassword.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTermsClick();
            }
        });
        target.tilEmail = Utils.findRequiredViewAsType(view, R.id.tilEmail, "field 'tilEmail'", TextInputLayout.class);
        target.tilPassword = Utils.findRequiredViewAsType(view, R.id.tilPassword, "field 'tilPassword'", TextInputLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.ivLogo = Utils.findRequiredViewAsType(view, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
        target.rlTongue = Utils.findRequiredViewAsType(view, R.id.rlTongue, "field 'rlTongue'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // Clearing the target before the fields are nulled makes a second unbind call throw here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.etEmail = null;
        target.etPassword = null;
        target.pbNext = null;
        target.btnNext = null;
        target.tvPassReset = null;
        target.tilEmail = null;
        target.tilPassword = null;
        target.tvTitle = null;
        target.ivLogo = null;
        target.rlTongue = null;

        // Each anonymous listener holds the activity, so each is detached before the view
        // reference is dropped.
        viewBack.setOnClickListener(null);
        viewBack = null;

        viewNext.setOnClickListener(null);
        viewNext = null;

        viewForgotPassword.setOnClickListener(null);
        viewForgotPassword = null;
    }
}
