/*
 * Offers three ways forward: email verification (resend the link or open a mail app), phone
 * verification by SMS, or skipping to MainActivity. Button clicks start ApiService requests, and
 * the answers come back as EventBus events handled on the main thread. SmsRequestEvent ends the
 * SMS wait, EmailVerifiedEvent closes the screen, and CountryCodeEvent sets the flag next to the
 * dial prefix. Subscribers are sticky and registered only between onStart and onStop, so an event
 * posted while the screen is stopped is delivered when it starts again.
 */
package evmenix.com.evmenix.views.register;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import evmenix.com.evmenix.App;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.model.SMSVerification;
import evmenix.com.evmenix.views.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import events.EmailVerifiedEvent;
import events.CountryCodeEvent;
import events.SmsRequestEvent;

import api.ApiService;

import utils.AppUtils;

public class VerifyAccountActivity extends AppCompatActivity {

    @BindView(R.id.btnResendEmail)
    MaterialButton btnResendEmail;
    @BindView(R.id.tvDesc)
    TextView tvDesc;
    @BindView(R.id.etNumPrefix)
    EditText etNumPrefix;
    @BindView(R.id.ivNumPrefixFlag)
    ImageView ivNumPrefixFlag;
    @BindView(R.id.etNum)
    EditText etNum;
    @BindView(R.id.btnVerifySMS)
    MaterialButton btnVerifySMS;
    @BindView(R.id.pbProgress)
    ProgressBar pbProgress;

    /**
     * Null until the first edit of etNum, since only the watcher in onCreate assigns it;
     * onBtnVerifySMS treats null like empty.
     */
    String phoneNumber;

    @OnClick(R.id.btnResendEmail)
    public void onBtnResend() {
        // The button stays disabled for the life of this screen, since nothing shown re-enables
        // it. The toast appears as soon as the request is issued, without waiting for a result.
        btnResendEmail.setEnabled(false);
        btnResendEmail.setTextColor(getResources().getColor(R.color.colorTextTransparentGray));
        ApiService.getInstance().resendVerificationEmail(App.getInstance().getCurrentUser().getId());
        Toast.makeText(this, getString(R.string.resend_email_successful), Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.btnVerify)
    public void onBtnVerify() {
        // Opens the device's email app in a new task and then clears this task with
        // finishAffinity. If startActivity throws, for example when no app handles the email
        // category, finishAffinity is skipped and the user only gets a reminder toast.
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_APP_EMAIL);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finishAffinity();
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.log_into_email_reminder), Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.btnVerifySMS)
    public void onBtnVerifySMS() {
        // Rejects an empty prefix, or a number that was never typed or was cleared; nothing else
        // about the digits is checked here.
        if (etNumPrefix.getText() == null || phoneNumber == null || etNumPrefix.getText().toString().isEmpty() || phoneNumber.isEmpty()) {
            new MaterialAlertDialogBuilder(this)
                    .setMessage(getString(R.string.phone_number_invalid))
                    .setCancelable(true)
                    .show();
            return;
        }

        // a leading zero is dropped because the country prefix is added in front
        String number = phoneNumber.indexOf("0") == 0 ? phoneNumber.substring(1) : phoneNumber;

        // Example: prefix 44 with typed 0123 gives +44123; typed 123 also gives +44123.
        SMSVerification smsVerification = new SMSVerification();
        smsVerification.setPhone("+" + etNumPrefix.getText().toString() + number);
        ApiService.getInstance().requestSmsVerification(smsVerification);
        // The button is swapped for the spinner until onSMSRequest swaps them back, so no second
        // request can be started in between.
        btnVerifySMS.setVisibility(View.INVISIBLE);
        pbProgress.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btnSkip)
    public void onBtnSkip() {
        // finishAffinity clears the activities below in this task, so Back from MainActivity does
        // not return here.
        startActivity(new Intent(this, MainActivity.class));
        finishAffinity();
    }

    /**
     * Being sticky, this also receives the last CountryCodeEvent posted before registration. With no
     * country, the globe drawable is shown.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCountryCode(CountryCodeEvent sessionPrefs) {
        if (sessionPrefs.country != null)
            Glide.with(this)
                    .load(sessionPrefs.country.getFlag())
                    .placeholder(R.drawable.lang_globe)
                    .into(ivNumPrefixFlag);
        else Glide.with(this)
                .load(R.drawable.lang_globe)
                .into(ivNumPrefixFlag);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_account);
        ButterKnife.bind(this);

        // The description is the two body strings with the current user's email between them in
        // bold.
        SpannableStringBuilder ssb = new SpannableStringBuilder()
                .append(getString(R.string.verify_email_body))
                .append(App.getInstance().getCurrentUser().getEmail(), new StyleSpan(Typeface.BOLD), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                .append(getString(R.string.verify_email_body_2));

        tvDesc.setText(ssb);

        // The prefix is set before its watcher is added, so this setText does not trigger
        // loadCountry; the flag for the device's country is therefore requested explicitly on the
        // next line.
        etNumPrefix.setText(AppUtils.getDialCode(AppUtils.getCountryCode(this)));
        ApiService.getInstance().loadCountry(AppUtils.getCountryCode(this));

        etNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                phoneNumber = etNum.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etNumPrefix.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each non-empty edit is parsed as an integer dial code, mapped to a country code
                // and passed to loadCountry. For example, typing 4 and then 44 issues two loads.
                if (!etNumPrefix.getText().toString().isEmpty()) {
                    ApiService.getInstance().loadCountry(AppUtils.getCountryCodeForDialCode(Integer.parseInt(etNumPrefix.getText().toString())));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Shows a custom long toast and removes the sticky event so a later register does not replay
     * it. It then finishes only this activity.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEmailVerified(EmailVerifiedEvent emailVerifiedEvent) {
        Toast toast = new Toast(this);
        toast.setDuration(Toast.LENGTH_LONG);
        View view = getLayoutInflater().inflate(R.layout.toast_verify_email, findViewById(R.id.root));
        toast.setView(view);
        toast.show();

        EventBus.getDefault().removeStickyEvent(emailVerifiedEvent);

        finish();
    }

    /**
     * Removing the sticky event first keeps it from being replayed at the next onStart. The
     * spinner is swapped back in every case. On success MainActivity receives the verification
     * under the extra sms_verification and the task is cleared; on error its message is shown;
     * with neither set only the button returns.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSMSRequest(SmsRequestEvent request) {
        EventBus.getDefault().removeStickyEvent(request);
        btnVerifySMS.setVisibility(View.VISIBLE);
        pbProgress.setVisibility(View.INVISIBLE);

        if (request.verification != null) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("sms_verification", request.verification);
            startActivity(intent);
            finishAffinity();
        } else if (request.error != null) {
            new MaterialAlertDialogBuilder(this)
                    .setMessage(request.error.getMessage())
                    .setCancelable(true)
                    .show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here also delivers any sticky events of the subscribed types posted while
        // the screen was stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
