/*
 * Shows a dialog-styled screen that displays the current user's email and asks them to verify
 * their account. It offers four actions: open an email app, switch to SMS verification, resend the
 * verification email, or skip. Click handlers are attached through ButterKnife in onCreate. The
 * screen listens on the default EventBus only between onStart and onStop; because its handler is
 * sticky, a verification event posted while it was stopped is still delivered on the next start
 * and then cleared.
 */
package evmenix.com.evmenix.views.dialogs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.button.MaterialButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import evmenix.com.evmenix.App;
import evmenix.com.evmenix.R;

import org.greenrobot.eventbus.ThreadMode;

import events.EmailVerifiedEvent;

import api.ApiService;

/**
 * Диалоговое окно, требующее подтверждения почты
 */
public class VerifyEmailDialog extends androidx.appcompat.app.AppCompatActivity {

    @BindView(R.id.btnResendEmail)
    MaterialButton btnResendEmail;

    @BindView(R.id.tvCurrentUserEmail)
    TextView tvCurrentUserEmail;

    @OnClick(R.id.btnSkip)
    public void onBtnSkip() {
        finish();
    }

    /**
     * При выборе способа верификации через почту
     */
    @OnClick(R.id.btnVerify)
    public void onBtnVerify() {
        try {
            // ACTION_MAIN with CATEGORY_APP_EMAIL launches the email app itself rather than
            // composing a message, and NEW_TASK starts it in its own task.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_APP_EMAIL);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            // finishAffinity closes this screen and every activity below it in the same task, so
            // the user leaves the app for the email client.
            finishAffinity();
        } catch (Exception e) {
            // If starting the email app throws, for example when no app handles the category, the
            // dialog stays open and only shows a reminder.
            Toast.makeText(this, getString(R.string.log_into_email_reminder), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * При выборе способа верификации с помощью смс
     */
    @OnClick(R.id.btnVerifySMS)
    public void onSMSVerify() {
        startActivity(new Intent(this, RequestSMSDialog.class));
        finish();
    }

    @OnClick(R.id.btnResendEmail)
    public void onBtnResend() {
        // The button is disabled and greyed before the request, so the email can be resent only
        // once per instance of this screen; the toast is shown right after the call is issued.
        btnResendEmail.setEnabled(false);
        btnResendEmail.setTextColor(getResources().getColor(R.color.colorTextTransparentGray));
        ApiService.getInstance().resendVerificationEmail(App.getInstance().getCurrentUser().getId());
        Toast.makeText(this, getString(R.string.resend_email_successful), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_email_dialog);
        ButterKnife.bind(this);

        // Width fills the screen and height wraps the content; setFinishOnTouchOutside(false)
        // stops taps outside the dialog from closing it.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setFinishOnTouchOutside(false);

        tvCurrentUserEmail.setText(App.getInstance().getCurrentUser().getEmail());
    }

    /**
     * При подтверждении почты
     * @param event - результат верификации
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEmailVerified(EmailVerifiedEvent event) {
        Toast toast = new Toast(this);
        toast.setDuration(Toast.LENGTH_LONG);
        View view = getLayoutInflater().inflate(R.layout.toast_verify_email, findViewById(R.id.root));
        toast.setView(view);
        toast.show();

        // Removing the sticky event keeps it from being redelivered when a subscriber registers
        // later.
        EventBus.getDefault().removeStickyEvent(event);

        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
