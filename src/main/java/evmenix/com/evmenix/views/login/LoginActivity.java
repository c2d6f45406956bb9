/*
 * Runs the email and password login screen, with a form that appears only after a slide-in
 * animation finishes. The email field checks itself live; once it loses focus with a valid
 * address, ApiService.checkEmail runs and the answer returns on EventBus as CheckEmailEvent,
 * setting isNewUser and emailChecked. Next either waits for that check, opens the create-account
 * dialog for a new address, or calls loginWithEmail, whose sticky LoginEvent reply either saves
 * the session and opens the main screen or leads into one of several error paths. Events reach
 * this activity only between onStart and onStop.
 */
package evmenix.com.evmenix.views.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Locale;
import java.util.TimeZone;

import evmenix.com.evmenix.App;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.model.User;
import evmenix.com.evmenix.views.MainActivity;
import evmenix.com.evmenix.views.onboarding.MainOnBoardingActivity;
import evmenix.com.evmenix.views.register.RegisterActivity;
import evmenix.com.evmenix.views.reset.reset.ActivityReset;
import evmenix.com.evmenix.views.utils.CreateAccountDialogActivity;

import com.facebook.appevents.AppEventsLogger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import config.AppConfig;
import billing.SubscriptionManager;

import events.CheckEmailEvent;
import events.LoginEvent;

import utils.AppUtils;

import api.ApiService;
import androidx.core.app.ActivityCompat;

public class LoginActivity extends AppCompatActivity {
    /**
     * Crashlytics is tied to the user id only after a successful login.
     */
    FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

    @BindView(R.id.btnNext)
    MaterialButton btnNext;

    @BindView(R.id.etEmail)
    EditText etEmail;

    @BindView(R.id.etPassword)
    EditText etPassword;

    @BindView(R.id.ivBack)
    ImageView ivBack;

    @BindView(R.id.ivLogo)
    ImageView ivLogo;

    @BindView(R.id.pbNext)
    ProgressBar pbNext;

    @BindView(R.id.rlTongue)
    RelativeLayout rlTongue;

    @BindView(R.id.tilEmail)
    TextInputLayout tilEmail;

    @BindView(R.id.tilPassword)
    TextInputLayout tilPassword;

    @BindView(R.id.tvForgotPassword)
    TextView tvPassReset;

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    /**
     * These three flags form the email-check state: emailChecked turns true when a CheckEmailEvent
     * arrives and false on any edit to the email field, isNewUser holds that event's answer, and
     * nextPending records a Next tap that is waiting for the check.
     */
    boolean isNewUser = false;
    boolean emailChecked = false;
    boolean nextPending = false;
    String savedEmail;
    String savedPassword;
    Animation tongueAnimation;
    /**
     * The user is created in onCreate and filled by onNext, and the same object is passed to the
     * register screen and the login call.
     */
    User user;

    /**
     * This method only sets the email error and never clears it; updateFormState clears it once
     * the address becomes valid.
     */
    public boolean validateEmail() {
        boolean email = true;
        if (!AppUtils.isValidEmail(this.etEmail.getText())) {
            email = false;
            this.tilEmail.setError(getString(R.string.email_format_error));
        }
        return email;
    }

    /**
     * The method recolors the Next button and returns true only when both the email and the
     * password pass AppUtils; the button stays clickable either way, so onNext calls this again to
     * decide. A bad password gets helper text instead of an error, so tilPassword errors come only
     * from a 401 login reply.
     */
    public boolean updateFormState() {
        if (AppUtils.isValidEmail(this.etEmail.getText())) {
            this.tilEmail.setError(null);
        }
        if (AppUtils.isValidPassword(this.etPassword.getText().toString())) {
            this.tilPassword.setError(null);
            this.tilPassword.setHelperText(null);
        } else {
            this.tilPassword.setHelperText(getString(R.string.password_format_not_valid));
        }
        if (!AppUtils.isValidEmail(this.etEmail.getText().toString()) || !AppUtils.isValidPassword(this.etPassword.getText().toString())) {
            this.btnNext.setBackgroundColor(getResources().getColor(R.color.colorAccentBtn));
            this.btnNext.setTextColor(getResources().getColor(R.color.colorWhiteTransparent));
            return false;
        }
        this.btnNext.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        this.btnNext.setTextColor(getResources().getColor(R.color.colorWhite));
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 26 is the request code of the create-account dialog
        if (requestCode == 26 && resultCode == RESULT_OK) {
            // The user passed on here is the one onNext filled, so the register screen receives
            // the typed email, the trimmed password and the phone id.
            AppConfig.getInstance().setLoginType("email");
            Intent createAccount = new Intent(this, RegisterActivity.class);
            createAccount.putExtra("user", this.user);
            startActivity(createAccount);
        }
    }

    @OnClick(R.id.ivBack)
    public void onBack() {
        onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckEmailEvent(CheckEmailEvent event) {
        // Every answer clears the progress spinner started by the focus listener or by a Next tap
        // that is waiting for the check.
        AppUtils.showProgress(this.btnNext, this.pbNext, false);
        this.emailChecked = true;
        if (event.exists != null) {
            if (event.exists.booleanValue()) {
                this.isNewUser = false;
            } else {
                this.isNewUser = true;
            }
        } else {
            // No answer: the login itself tells a new address (404) from a known one.
            this.isNewUser = false;
        }
        // The form state is refreshed to clear any stale error now that the check has finished.
        updateFormState();
        if (this.nextPending) {
            // emailChecked is already true, so the repeated onNext skips the waiting branch and
            // goes on to validation; nextPending is cleared only after the call returns.
            onNext();
            this.nextPending = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "login_screen");
        bundle.putString("screen_class", "LoginActivity");
        FirebaseAnalytics.getInstance(this).logEvent("screen_view", bundle);
        // INVISIBLE rather than GONE keeps each view's layout space, so the form does not shift
        // when the animation end makes the views visible.
        this.ivBack.setVisibility(View.INVISIBLE);
        this.ivLogo.setVisibility(View.INVISIBLE);
        this.tvTitle.setVisibility(View.INVISIBLE);
        this.tilEmail.setVisibility(View.INVISIBLE);
        this.tilPassword.setVisibility(View.INVISIBLE);
        this.btnNext.setVisibility(View.INVISIBLE);
        this.tvPassReset.setVisibility(View.INVISIBLE);
        this.tongueAnimation = AnimationUtils.loadAnimation(this, R.anim.top_to_bottom_tongue);
        this.tongueAnimation.setInterpolator(new AnticipateOvershootInterpolator(0.6f));
        this.tongueAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                LoginActivity.this.ivBack.setVisibility(View.VISIBLE);
                LoginActivity.this.ivLogo.setVisibility(View.VISIBLE);
                LoginActivity.this.tvTitle.setVisibility(View.VISIBLE);
                LoginActivity.this.tilEmail.setVisibility(View.VISIBLE);
                LoginActivity.this.tilPassword.setVisibility(View.VISIBLE);
                LoginActivity.this.btnNext.setVisibility(View.VISIBLE);
                LoginActivity.this.tvPassReset.setVisibility(View.VISIBLE);
            }
        });
        this.rlTongue.startAnimation(this.tongueAnimation);
        // The check keeps any user object that already exists.
        if (this.user == null) {
            this.user = new User();
        }
        if (this.savedEmail != null) {
            this.etEmail.setText(this.savedEmail);
        }
        if (this.savedPassword != null) {
            this.etPassword.setText(this.savedPassword);
        }
        this.etEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The check runs only when focus leaves a non-empty email field that is valid;
                // validateEmail shows the format error otherwise, and an empty field is skipped
                // without an error.
                if (!hasFocus && LoginActivity.this.etEmail.getText().toString().length() > 0 && LoginActivity.this.validateEmail()) {
                    AppUtils.showProgress(LoginActivity.this.btnNext, LoginActivity.this.pbNext, true);
                    ApiService.getInstance().checkEmail(LoginActivity.this.etEmail.getText().toString());
                }
            }
        });
        this.etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {
                LoginActivity.this.updateFormState();
                // Any edit voids the previous answer, so a check made for an older address is
                // never used for the new text.
                LoginActivity.this.emailChecked = false;
            }
        });
        this.etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {
                LoginActivity.this.updateFormState();
            }
        });
        FirebaseAnalytics.getInstance(this).logEvent("LoginStarted", null);
        AppEventsLogger.newLogger(getApplicationContext()).logEvent("LoginStarted");
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // The sticky event is removed first so it is not delivered again the next time onStart
        // registers the activity.
        EventBus.getDefault().removeStickyEvent(LoginEvent.class);
        AppUtils.showProgress(this.btnNext, this.pbNext, false);
        if (event.response != null) {
            // The password is saved only when the field is not empty.
            if (!this.etPassword.getText().toString().equals("")) {
                AppConfig.getInstance().setPassword(this.etPassword.getText().toString());
            }
            AppConfig.getInstance().setUser(event.response.getUser());
            AppConfig.getInstance().setEmail(event.response.getUser().getEmail());
            AppConfig.getInstance().setToken(event.response.getToken());
            AppConfig.getInstance().setLoginType("email");
            App.getInstance().setCurrentUser(event.response.getUser());
            // Monetization starts only for users the server has flagged for it.
            if (event.response.getUser().getMonetizationEnabled()) {
                App.getInstance().initMonetization();
            }
            App.getInstance().setSubscription(event.response.getSubscription());
            SubscriptionManager.init(getApplication(), event.response.getSubscription());
            this.crashlytics.setUserId(String.valueOf(event.response.getUser().getId()));
            Intent mainActivity = new Intent(this, MainActivity.class);
            // CLEAR_TOP together with finishAffinity below leaves the main screen as the only
            // activity of this task.
            mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mainActivity.putExtra("user", event.response.getUser());
            // When the launching intent carries an "action" extra, all of its extras are forwarded
            // so the main screen can act on them.
            if (getIntent().getStringExtra("action") != null) {
                mainActivity.putExtras(getIntent().getExtras());
            }
            AppUtils.handleIntent(this, getIntent());
            FirebaseAnalytics.getInstance(this).logEvent("LoginSuccess", null);
            AppEventsLogger.newLogger(getApplicationContext()).logEvent("LoginSuccess");
            startActivity(mainActivity);
            ActivityCompat.finishAffinity(this);
            return;
        }
        // Status 500 or 470 with a message clears all stored config and shows a dialog that cannot
        // be cancelled; its OK button sends the user to onboarding. The same status without a
        // message shows a generic error dialog.
        if (event.error != null && (event.error.getStatusCode().intValue() == 500 || event.error.getStatusCode().intValue() == 470)) {
            if (event.error.getMessage() != null) {
                AppConfig.getInstance().clear();
                new AlertDialog.Builder(this).setTitle(getString(R.string.error)).setCancelable(false).setMessage(event.error.getMessage()).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent loadMore = new Intent(LoginActivity.this, MainOnBoardingActivity.class);
                        LoginActivity.this.startActivity(loadMore);
                    }
                }).show();
            } else {
                showLoginError(null);
            }
        } else if (event.error != null && event.error.getStatusCode().intValue() == 404) {
            AppConfig.getInstance().setLoginType("email");
            Intent createAccount = new Intent(this, CreateAccountDialogActivity.class);
            createAccount.putExtra("email", this.user.getEmail());
            startActivityForResult(createAccount, 26);
        } else if (event.error != null && event.error.getStatusCode().intValue() == 401) {
            // A 401 marks the password field and greys the Next button until the next edit runs
            // updateFormState.
            this.tilPassword.setError(getString(R.string.invalid_password));
            this.btnNext.setBackgroundColor(getResources().getColor(R.color.colorAccentBtn));
            this.btnNext.setTextColor(getResources().getColor(R.color.colorWhiteTransparent));
        } else {
            // With no error object, the reply is treated as a weak-connection failure.
            showLoginError(event.error != null ? event.error.getMessage() : getString(R.string.your_connection_is_too_weak_please_try_again_shortly));
        }
    }

    private void showLoginError(String message) {
        // The OK button has no listener, so tapping it only closes the dialog.
        new AlertDialog.Builder(this).setTitle(getString(R.string.error)).setMessage(message).setPositiveButton(R.string.ok, null).show();
    }

    /**
     * The password is trimmed but the email is not, so an address with stray spaces is sent as
     * typed.
     */
    @OnClick(R.id.btnNext)
    public void onNext() {
        this.user.setEmail(this.etEmail.getText().toString());
        this.user.setPassword(this.etPassword.getText().toString().trim());
        this.user.setUniquePhoneId(AppConfig.getInstance().getUniquePhoneId());
        // While the email field still has focus, the focus listener has not fired, so the check is
        // started here and the login continues from onCheckEmailEvent.
        if (this.etEmail.hasFocus() && !this.emailChecked) {
            // Continue once the email check has answered
            this.nextPending = true;
            ApiService.getInstance().checkEmail(this.etEmail.getText().toString());
        } else if (!updateFormState()) {
            // This branch only surfaces the email format error; a bad password is already shown as
            // helper text.
            validateEmail();
        } else {
            // Known new addresses are sent to the create-account dialog without a login request.
            if (this.isNewUser) {
                Intent createAccount = new Intent(this, CreateAccountDialogActivity.class);
                createAccount.putExtra("email", this.user.getEmail());
                startActivityForResult(createAccount, 26);
                FirebaseAnalytics.getInstance(this).logEvent("LoginNewUser", null);
                AppEventsLogger.newLogger(getApplicationContext()).logEvent("LoginNewUser");
                return;
            }
            AppUtils.showProgress(this.btnNext, this.pbNext, true);
            // The time zone is sent as a Java zone ID such as "Europe/Paris", and the locale as
            // the bare language code, such as "fr".
            this.user.setTimeZone(TimeZone.getDefault().getID());
            this.user.setLocale(Locale.getDefault().getLanguage());
            ApiService.getInstance().loginWithEmail(this.user);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means a non-sticky CheckEmailEvent
        // posted while the screen is stopped finds no subscriber here. The sticky LoginEvent is
        // still delivered when the activity registers again.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.tvForgotPassword)
    public void onTermsClick() {
        Intent resetPass = new Intent(this, ActivityReset.class);
        // The reset screen opens with changePassword false.
        resetPass.putExtra("changePassword", false);
        startActivity(resetPass);
    }
}
