/*
 * Asks the signed-in user to verify their email address and shows that address in bold inside the
 * title. It offers four actions: resend the email, open an email app, switch to SMS verification,
 * or go back. From onStart to onStop the activity is registered on the default EventBus. A sticky
 * EmailVerifiedEvent, delivered on the main thread even if it was posted before registering, shows
 * a custom toast, consumes the event and closes the screen.
 */
package evmenix.com.evmenix.views.profile;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.button.MaterialButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import evmenix.com.evmenix.App;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.views.dialogs.RequestSMSDialog;

import org.greenrobot.eventbus.ThreadMode;

import events.EmailVerifiedEvent;

import api.ApiService;

public class VerifyYourAccountActivity extends AppCompatActivity {

    @BindView(R.id.btnResendEmail) MaterialButton btnResendEmail;
    @BindView(R.id.ivBack) ImageView ivBack;
    @BindView(R.id.tvTitle) TextView tvTitle;

    @OnClick(R.id.ivBack) public void onBtnBack () {
        finish();
    }

    @OnClick(R.id.btnResendEmail) public void onBtnResend() {
        // The button is disabled and greyed after one tap, so this screen instance sends the
        // resend request at most once; nothing here turns it back on.
        btnResendEmail.setEnabled(false);
        btnResendEmail.setTextColor(getResources().getColor(R.color.colorTextTransparentGray));

        // The success toast below is shown right after this call and does not depend on any result
        // from it.
        ApiService.getInstance().resendVerificationEmail(App.getInstance().getCurrentUser().getId());

        Toast.makeText(this, getString(R.string.resend_email_successful), Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.btnVerify) public void onBtnVerify() {
        try {
            // ACTION_MAIN with CATEGORY_APP_EMAIL opens an email app's main screen;
            // FLAG_ACTIVITY_NEW_TASK runs it in its own task.
            Intent emailclient = new Intent(Intent.ACTION_MAIN);
            emailclient.addCategory(Intent.CATEGORY_APP_EMAIL);
            emailclient.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(emailclient);
            // finishAffinity also closes the activities below this one in the task that share its
            // affinity, not just this screen.
            finishAffinity();
        } catch (Exception ignored) {
            Toast.makeText(
                    VerifyYourAccountActivity.this,
                    getString(R.string.log_into_email_reminder),
                    Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @OnClick(R.id.btnVerifySMS) public void onBtnVerifySMS () {
        startActivity(new Intent(this, RequestSMSDialog.class));
        // This screen finishes after starting the SMS flow, so pressing back there does not return
        // here.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_verify_your_account);

        ButterKnife.bind(this);

        // Title order: first body text, then the user's email in bold, then the second body text,
        // a blank line, and the settings hint. SPAN_EXCLUSIVE_EXCLUSIVE keeps the bold style from
        // spreading into the text appended after the email.
        tvTitle.setText(
                new SpannableStringBuilder()
                        .append(getString(R.string.verify_email_body))
                        .append(App.getInstance().getCurrentUser().getEmail(), new StyleSpan(Typeface.BOLD), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        .append(getString(R.string.verify_email_body_2))
                        .append("\n\n" + getString(R.string.verification_settings_text_email))
        );
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEmailVerified(final EmailVerifiedEvent emailVerifiedEvent) {
        // A toast with a custom layout, shown for the long duration.
        final Toast t = new Toast(this);
        t.setDuration(Toast.LENGTH_LONG);
        t.setView(getLayoutInflater().inflate(R.layout.toast_verify_email, (ViewGroup) findViewById(R.id.root)));
        t.show();
        // Removing the sticky event stops it from being delivered again the next time a subscriber
        // registers.
        EventBus.getDefault().removeStickyEvent(emailVerifiedEvent);

        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart, paired with unregistering in onStop, means an event posted while
        // the screen is stopped is handled on its next start.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
