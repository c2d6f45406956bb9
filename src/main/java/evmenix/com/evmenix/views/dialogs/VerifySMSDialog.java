/*
 * Shows a dialog-styled screen where the user types a four-digit SMS code into four one-character
 * fields and sends it for checking. The user can also resend the SMS after a countdown or go back
 * to phone entry. onCreate reads the SMSVerification passed in the intent. The text watcher
 * rebuilds the code from all four fields on each change and stores it on that object, which
 * onVerify hands to ApiService. Results arrive through EventBus between onStart and onStop:
 * SmsRequestEvent may replace the verification object, and the sticky SmsVerifiedEvent either
 * marks the user verified and closes with RESULT_OK or shows the error.
 */
package evmenix.com.evmenix.views.dialogs;

import static android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.button.MaterialButton;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import evmenix.com.evmenix.App;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.model.SMSVerification;

import org.greenrobot.eventbus.ThreadMode;

import config.AppConfig;
import utils.AppUtils;

import events.SmsRequestEvent;
import events.SmsVerifiedEvent;

import api.ApiService;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Диалоговое окно ввода кода из SMS сообщения
 */
public class VerifySMSDialog extends androidx.appcompat.app.AppCompatActivity {

    @BindView(R.id.tvDesc)
    TextView tvDesc;

    @BindView(R.id.etCode1)
    EditText etCode1;
    @BindView(R.id.etCode2)
    EditText etCode2;
    @BindView(R.id.etCode3)
    EditText etCode3;
    @BindView(R.id.etCode4)
    EditText etCode4;

    @BindView(R.id.btnVerifySMS)
    MaterialButton btnVerifySMS;

    @BindView(R.id.btnResend)
    MaterialButton btnResend;
    @BindView(R.id.btnBack)
    MaterialButton btnBack;

    @BindView(R.id.cpbTimer)
    CircularProgressBar cpbTimer;

    @BindView(R.id.tvTimer)
    TextView tvTimer;

    @BindView(R.id.pbProgress)
    ProgressBar pbProgress;

    /**
     * One watcher is shared by all four code fields; it finds the edited field by checking which
     * one has focus.
     */
    TextWatcher codeWatcher;

    /**
     * Holds the phone, the countdown length and the typed code; it comes from the intent and may
     * be replaced by SmsRequestEvent.
     */
    SMSVerification smsVerification;
    /**
     * Concatenation of the four fields, null until the first text change.
     */
    String code;

    /**
     * Only one timer runs at a time, because startCountdown cancels the previous one.
     */
    CountDownTimer countDownTimer;

    /**
     * Нажатие кнопки подтверждения
     */
    @OnClick(R.id.btnVerifySMS)
    public void onVerify() {
        // A request is sent only when the four fields together give four characters; for example,
        // "12" with two empty fields has length 2, so the tap does nothing. The button stays
        // hidden and the spinner shown until onSMSVerified restores them.
        if (code != null)
            if (code.length() == 4) {
                ApiService.getInstance().verifySmsCode(smsVerification);
                btnVerifySMS.setVisibility(View.INVISIBLE);
                pbProgress.setVisibility(View.VISIBLE);
            }
    }

    /**
     * Нажатие кнопки возврата на экран ввода номера телефона
     */
    @OnClick(R.id.btnBack)
    public void OnBack() {
        Intent intent = new Intent(this, RequestSMSDialog.class);
        // The current verification object is passed back so the phone-entry screen receives it.
        intent.putExtra("sms_verification", smsVerification);
        startActivity(intent);
        finish();
    }

    /**
     * Нажатие кнопки повторной отправки SMS сообщения
     */
    @OnClick(R.id.btnResend)
    public void OnResend() {
        // The countdown starts from the seconds currently held by smsVerification, and the resend
        // button stays disabled and dimmed until the timer's onFinish re-enables it.
        ApiService.getInstance().requestSmsVerification(smsVerification);
        startCountdown(smsVerification.getSecondsLeft());
        btnResend.setClickable(false);
        btnResend.setEnabled(false);
        btnResend.setTextColor(getResources().getColor(R.color.colorPinkLight));
    }

    /**
     * Запуск таймера бездействия для нового запроса на получение SMS сообщения с кодом
     *
     * @param sec - время в секундах
     */
    public void startCountdown(int sec) {
        // The ring is reset to 0 and animated to 100 over the full period; for example, sec = 60
        // gives a 60000 ms animation. Multiplying by 1000L does the arithmetic in long.
        cpbTimer.setProgress(0f);
        cpbTimer.setProgressWithAnimation(100f, sec * 1000L);

        if (countDownTimer != null)
            countDownTimer.cancel();
        countDownTimer = new CountDownTimer(sec * 1000L, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Converts the remaining milliseconds to whole seconds by truncation, then to
                // minutes and zero-padded seconds: 125000 ms gives 125 s, shown as 2:05.
                millisUntilFinished /= 1000;
                int minutes = (int) (millisUntilFinished / 60);
                int seconds = (int) (millisUntilFinished % 60);
                tvTimer.setText(minutes + ":" + String.format("%02d", seconds));
            }

            @Override
            public void onFinish() {
                // Restores the resend button once the waiting period has passed.
                btnResend.setClickable(true);
                btnResend.setEnabled(true);
                btnResend.setFocusable(true);
                btnResend.setTextColor(getResources().getColor(R.color.colorAccent));
            }
        }.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_smsdialog);
        ButterKnife.bind(this);

        // Full-width, content-height window that taps outside cannot close.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setFinishOnTouchOutside(false);

        // The intent must carry an SMSVerification under "sms_verification", since getPhone and
        // getSecondsLeft are called on it directly below.
        smsVerification = (SMSVerification) getIntent().getParcelableExtra("sms_verification");

        SpannableStringBuilder builder = new SpannableStringBuilder();

        builder.append(getString(R.string.enter_code_popup_subtitle));
        // Only the phone number is bold; SPAN_EXCLUSIVE_EXCLUSIVE keeps the style from spreading
        // to text appended after it.
        builder.append(smsVerification.getPhone(), new StyleSpan(Typeface.BOLD), SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(getString(R.string.enter_code_popup_subtitle2));

        tvDesc.setText(builder);

        startCountdown(smsVerification.getSecondsLeft());

        codeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Forward moves are checked first: a field that now holds one character passes
                // focus to the next, and the last field hides the keyboard instead. An emptied
                // field is checked afterwards and moves focus back one step. An emptied first
                // field keeps focus because there is no field before it.
                if (etCode1.hasFocus() && etCode1.getText().toString().length() == 1) {
                    etCode1.clearFocus();
                    etCode2.requestFocus();
                    etCode2.setCursorVisible(true);
                } else if (etCode2.hasFocus() && etCode2.getText().toString().length() == 1) {
                    etCode2.clearFocus();
                    etCode3.requestFocus();
                    etCode3.setCursorVisible(true);
                } else if (etCode3.hasFocus() && etCode3.getText().toString().length() == 1) {
                    etCode3.clearFocus();
                    etCode4.requestFocus();
                    etCode4.setCursorVisible(true);
                } else if (etCode4.hasFocus() && etCode4.getText().toString().length() == 1) {
                    etCode4.clearFocus();
                    AppUtils.hideKeyboard(VerifySMSDialog.this, etCode4);
                } else if (etCode2.hasFocus() && etCode2.getText().toString().length() == 0) {
                    etCode2.clearFocus();
                    etCode1.requestFocus();
                    etCode1.setCursorVisible(true);
                } else if (etCode3.hasFocus() && etCode3.getText().toString().length() == 0) {
                    etCode3.clearFocus();
                    etCode2.requestFocus();
                    etCode2.setCursorVisible(true);
                } else if (etCode4.hasFocus() && etCode4.getText().toString().length() == 0) {
                    etCode4.clearFocus();
                    etCode3.requestFocus();
                    etCode3.setCursorVisible(true);
                }
                // The code is rebuilt from all four fields after every change and written to
                // smsVerification, so the object sent by onVerify holds what is on screen.
                code = etCode1.getText().toString() +
                        etCode2.getText().toString() +
                        etCode3.getText().toString() +
                        etCode4.getText().toString();
                smsVerification.setCode(code);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        etCode1.addTextChangedListener(codeWatcher);
        etCode2.addTextChangedListener(codeWatcher);
        etCode3.addTextChangedListener(codeWatcher);
        etCode4.addTextChangedListener(codeWatcher);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestSMS(SmsRequestEvent event) {
        // A null verification in the event leaves the current object in place; otherwise, later
        // text changes write the code into the new object.
        if (event.verification != null)
            smsVerification = event.verification;
    }

    /**
     * Событие после верификации кода из SMS сообщения
     *
     * @param event - результат верификации
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSMSVerified(SmsVerifiedEvent event) {
        // The verify button and spinner are restored for every event, including errors, so the
        // user can try again.
        btnVerifySMS.setVisibility(View.VISIBLE);
        pbProgress.setVisibility(View.INVISIBLE);

        // When the event carries neither a result nor an error, nothing beyond the button reset
        // happens and the sticky event is kept.
        if (event.result != null) {
            // The handled event is removed so it is not delivered again on the next register.
            EventBus.getDefault().removeStickyEvent(event);
            // Both the App user and the AppConfig user are marked phone-verified and
            // account-verified.
            App.getInstance().getCurrentUser().setPhoneVerified(true);
            AppConfig.getInstance().getUser().setPhoneVerified(true);
            App.getInstance().getCurrentUser().setAccountVerified(true);
            AppConfig.getInstance().getUser().setAccountVerified(true);

            Toast toast = new Toast(this);
            toast.setDuration(Toast.LENGTH_LONG);
            View view = getLayoutInflater().inflate(R.layout.toast_verify_email, findViewById(R.id.root));
            toast.setView(view);
            toast.show();

            // RESULT_OK tells a caller that started this screen for a result that verification
            // succeeded.
            setResult(RESULT_OK);

            finish();
        } else if (event.error != null) {
            // The error message is shown in a cancelable alert, and the screen stays open for a
            // new code.
            EventBus.getDefault().removeStickyEvent(event);
            new MaterialAlertDialogBuilder(this)
                    .setMessage(event.error.getMessage())
                    .setCancelable(true)
                    .show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here delivers any SmsVerifiedEvent posted while this screen was stopped,
        // because that handler is sticky; SmsRequestEvent is not sticky, so one posted while the
        // screen is stopped does not reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks and onFinish from touching views after the activity is destroyed.
        if (countDownTimer != null)
            countDownTimer.cancel();
        super.onDestroy();
    }
}
