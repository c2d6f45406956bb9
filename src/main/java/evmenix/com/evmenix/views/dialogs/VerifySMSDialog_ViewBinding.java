/*
 * Connects VerifySMSDialog to its layout by filling the description, the four code fields, the
 * three buttons, the timer ring and text, and the progress bar, and attaching click handlers for
 * verify, resend and back. Each required lookup throws with the field or method name if its id is
 * missing, and castView also throws if the view has the wrong type. unbind clears all eleven
 * fields and the three listeners and may run only once.
 */
package evmenix.com.evmenix.views.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import evmenix.com.evmenix.R;

public class VerifySMSDialog_ViewBinding implements Unbinder {
    private VerifySMSDialog target;

    private View btnVerifySMSView;

    private View btnResendView;

    private View btnBackView;

    public VerifySMSDialog_ViewBinding(VerifySMSDialog target) {
        // Lookups start from the decor view, which covers the whole window content.
        this(target, target.getWindow().getDecorView());
    }

    public VerifySMSDialog_ViewBinding(final VerifySMSDialog target, View source) {
        this.target = target;

        View view;
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
        target.etCode1 = Utils.findRequiredViewAsType(source, R.id.etCode1, "field 'etCode1'", EditText.class);
        target.etCode2 = Utils.findRequiredViewAsType(source, R.id.etCode2, "field 'etCode2'", EditText.class);
        target.etCode3 = Utils.findRequiredViewAsType(source, R.id.etCode3, "field 'etCode3'", EditText.class);
        target.etCode4 = Utils.findRequiredViewAsType(source, R.id.etCode4, "field 'etCode4'", EditText.class);
        // A button that is both a field and a click target is found once as a plain View, then
        // cast to MaterialButton for the field and kept as a View here.
        view = Utils.findRequiredView(source, R.id.btnVerifySMS, "field 'btnVerifySMS' and method 'onVerify'");
        target.btnVerifySMS = Utils.castView(view, R.id.btnVerifySMS, "field 'btnVerifySMS'", MaterialButton.class);
        btnVerifySMSView = view;
        // The debounced listener ignores further taps until the main thread finishes handling the
        // current one, so a double tap does not send two verify requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onVerify();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnResend, "field 'btnResend' and method 'OnResend'");
        target.btnResend = Utils.castView(view, R.id.btnResend, "field 'btnResend'", MaterialButton.class);
        btnResendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnResend();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'OnBack'");
        target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", MaterialButton.class);
        btnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnBack();
            }
        });
        // Fields with no click handler need no stored View here, because unbind only detaches
        // listeners from the three button views.
        target.cpbTimer = Utils.findRequiredViewAsType(source, R.id.cpbTimer, "field 'cpbTimer'", CircularProgressBar.class);
        target.tvTimer = Utils.findRequiredViewAsType(source, R.id.tvTimer, "field 'tvTimer'", TextView.class);
        target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pbProgress, "field 'pbProgress'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        VerifySMSDialog target = this.target;
        // target also serves as the bound flag, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDesc = null;
        target.etCode1 = null;
        target.etCode2 = null;
        target.etCode3 = null;
        target.etCode4 = null;
        target.btnVerifySMS = null;
        target.btnResend = null;
        target.btnBack = null;
        target.cpbTimer = null;
        target.tvTimer = null;
        target.pbProgress = null;

        // Listeners are removed after the dialog's fields are nulled; the view references stored
        // here are what still reach those buttons at this point.
        btnVerifySMSView.setOnClickListener(null);
        btnVerifySMSView = null;
        btnResendView.setOnClickListener(null);
        btnResendView = null;
        btnBackView.setOnClickListener(null);
        btnBackView = null;
    }
}
