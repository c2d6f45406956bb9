/*
 * Shows a splash screen with an animated fill of a vector logo while it logs the stored account
 * back in, then sends the user to the main screen, a profile-photo step, registration or
 * onboarding. When a current user is already held in memory, onCreate forwards at once. Otherwise
 * performLogin sends an email or Facebook login request, and the answer arrives as sticky EventBus
 * events handled by onLoginEvent and onLoginFBEvent; these either store the session, set the user
 * field and reset the loader, or set needsOnBoarding or show an error dialog. Each time the
 * animation finishes, onStateChange opens onboarding, forwards the logged-in user, or starts the
 * animation again after two seconds to wait for an answer. Events are received only between
 * onStart and onStop, and startNextActivity carries share and link data from the launching intent
 * on to the next screen.
 */
package evmenix.com.evmenix.views.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import events.FacebookLoginEvent;
import events.LoginEvent;

import api.ApiService;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.github.jorgecastillo.FillableLoader;
import com.github.jorgecastillo.listener.OnStateChangeListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import config.AppConfig;
import billing.SubscriptionManager;

import events.Error500Event;
import events.RegistrationDoneEvent;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import evmenix.com.evmenix.App;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.core.GetUniqueUserIdService;
import evmenix.com.evmenix.model.User;
import evmenix.com.evmenix.model.UserInvitePoints;
import evmenix.com.evmenix.views.MainActivity;
import evmenix.com.evmenix.views.onboarding.MainOnBoardingActivity;
import evmenix.com.evmenix.views.register.ProfilePhotoActivity;
import evmenix.com.evmenix.views.register.RegisterActivity;

import logging.Logger;

import network.NetworkUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import utils.AppUtils;

public class SplashActivity extends AppCompatActivity implements OnStateChangeListener {
    /**
     * Created only in onCreate's layout branch; onActivityResult passes results to it so the
     * Facebook login screen can report back to the callback registered there.
     */
    CallbackManager callbackManager;
    FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

    @BindView(R.id.rlRoot)
    RelativeLayout rlRoot;

    @BindView(R.id.fillableLoader)
    FillableLoader fillableLoader;
    LoginManager loginManager;

    /**
     * Filled from a successful login answer; its id stays null until then, and onStateChange
     * checks that id to decide whether to forward or replay the animation.
     */
    User user = new User();

    /**
     * Made during activity construction on the main thread, so the delayed restart of the loader
     * runs on the UI thread.
     */
    final Handler handler = new Handler();

    boolean isLoginHandled = false;

    /**
     * Set when there is no usable stored login or the server refused it; it is read only when the
     * loader animation finishes, so onboarding opens after the animation rather than at once.
     */
    boolean needsOnBoarding = false;

    /**
     * Called from the Facebook callback's onSuccess, after the SDK has set the current access
     * token; builds a request from that token, the phone id, time zone and language (no country,
     * unlike performLogin), and the answer comes back as a FacebookLoginEvent.
     */
    private void saveFacebookUser() {
        User user = new User();
        user.setFbId(AccessToken.getCurrentAccessToken().getUserId());
        user.setFbToken(AccessToken.getCurrentAccessToken().getToken());
        user.setUniquePhoneId(AppConfig.getInstance().getUniquePhoneId());
        user.setTimeZone(TimeZone.getDefault().getID());
        user.setLocale(Locale.getDefault().getLanguage());
        ApiService.getInstance().loginWithFacebook(user);

    }

    /**
     * Read permissions requested when performLogin has to reopen the Facebook login screen.
     */
    List<String> facebookPermissions =
            Arrays.asList("email", "public_profile",
                    "user_gender", "user_birthday", "user_location");


    /**
     * Ends the whole task stack with finishAffinity after starting the next screen, so back cannot
     * return to the splash.
     */
    private void startNextActivity(User user) {

        Intent next;
        crashlytics.setUserId(String.valueOf(user.getId()));

        // Reads App's current user rather than the parameter; every caller sets that user first,
        // either checked non-null in onCreate or set by a login event handler before the user
        // field.
        if (AppConfig.getInstance().isProfileSet() || App.getInstance().getCurrentUser().getHasImage()) {
            next = new Intent(this, MainActivity.class);
        } else {
            next = new Intent(this, ProfilePhotoActivity.class);

        }
        next.putExtra("user", user);

        // The first matching case wins: an "action" extra copies all extras and clears the task;
        // otherwise shared text is tagged "youtube", a single shared stream "single" and a
        // multiple share "multi". Example: ACTION_SEND with EXTRA_TEXT "hello" and no "action"
        // extra gives next the SEND action, EXTRA_TEXT "hello" and stringType "youtube".
        if (getIntent().getStringExtra("action") != null) {
            next.setAction(getIntent().getAction());
            // The extras cannot be null here, since the "action" extra was just read from them.
            Objects.requireNonNull(getIntent().getExtras());
            next.putExtras(getIntent().getExtras());
            next.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        } else if (Objects.equals(getIntent().getAction(), "android.intent.action.SEND")
                && this.getIntent().getStringExtra(Intent.EXTRA_TEXT) != null) {
            next.setAction(getIntent().getAction());
            next.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra(Intent.EXTRA_TEXT));
            next.putExtra("stringType", "youtube");
        } else if (getIntent().getAction() != null) {
            if (getIntent().getAction().equals(Intent.ACTION_SEND)) {
                if (getIntent().getParcelableExtra(Intent.EXTRA_STREAM) != null) {
                    next.setAction(getIntent().getAction());
                    Uri uri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
                    next.putExtra("stringType", "single");
                    next.putExtra(Intent.EXTRA_STREAM, uri);
                }
            } else if (getIntent().getAction().equals(Intent.ACTION_SEND_MULTIPLE)) {
                next.setAction(getIntent().getAction());
                next.putExtra(Intent.EXTRA_STREAM, getIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM));
                next.putExtra("stringType", "multi");


            }
        }

        Uri data = getIntent().getData();

        // Example: a data path "/app/verify/abc123" sends "abc123" to verifyEmail; the verified
        // flags below are set at once, without waiting for the server's answer.
        if (data != null && data.getPath() != null && data.getPath().startsWith("/app/verify")) {
            String verificationCode = data.getLastPathSegment();
            ApiService.getInstance().verifyEmail(verificationCode);


            // Both the stored copy and the in-memory user are updated so they agree.
            AppConfig.getInstance().getUser().setEmailVerified(true);
            App.getInstance().getCurrentUser().setEmailVerified(true);
            AppConfig.getInstance().getUser().setAccountVerified(true);
            App.getInstance().getCurrentUser().setAccountVerified(true);


            Toast toast = new Toast(this);
            toast.setDuration(Toast.LENGTH_LONG);

            toast.setView(getLayoutInflater().inflate(R.layout.toast_verify_email, (ViewGroup) findViewById(R.id.root)));
            toast.show();

        }

        // The link lookup is asynchronous, so its listeners run after startActivity and
        // finishAffinity below have already been called.
        handleDynamicLink();

        startActivity(next);
        ActivityCompat.finishAffinity(this);
    }


    /**
     * Asks Firebase Dynamic Links for a link carried by the launching intent; when the link's last
     * path segment is numeric, invite points are sent for that user id, and failures are only
     * logged.
     */
    public void handleDynamicLink() {
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        // Get deep link from result (may be null if no link is found)
                        Uri deepLink = null;
                        Logger.log("OnStart Firebase Dynamic Link");

                        if (pendingDynamicLinkData != null) {
                            deepLink = pendingDynamicLinkData.getLink();
                        }
                        if (deepLink != null) {
                            // The last path segment holds the id of the inviting user

                            try {
                                // Example: a link ending in "/42" gives fromUser 42; a non-numeric
                                // or missing segment makes parseInt throw, which is caught and
                                // logged to Crashlytics, so no points are sent.
                                int fromUser = Integer.parseInt(deepLink.getLastPathSegment());
                                Logger.log("UserId " + fromUser);

                                UserInvitePoints userInvitePoints = new UserInvitePoints();
                                userInvitePoints.setId(fromUser);
                                ApiService.getInstance().sendInvitePoints(userInvitePoints);

                            } catch (Exception e) {
                                e.printStackTrace();
                                crashlytics.log(String.valueOf(e));
                            }

                        } else {
                            Logger.log("deepLink is null");

                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Logger.log("GetDynamicLink " + e.toString());


                    }
                });
    }


    /**
     * The intent parameter is not read; the stored login type decides. "email" with a stored email
     * and non-empty password sends an email login; "fb" with a live, unexpired token sends a
     * Facebook login, or reopens the Facebook screen when loginManager exists; every other case
     * sets needsOnBoarding.
     */
    public void performLogin(Intent intent) {


        // Starting the id service is wrapped so that a failure is logged and the login still goes
        // ahead.
        try {
            Intent locationServiceIntent = new Intent(SplashActivity.this, GetUniqueUserIdService.class);
            locationServiceIntent.setAction("start");
            startService(locationServiceIntent);

        } catch (Exception e) {
            Logger.logException(e);
        }


        if (AppConfig.getInstance().getLoginType().equalsIgnoreCase("email")) {
            Logger.log("EMAIL LOGIN");

            if (AppConfig.getInstance().getEmail() != null && AppConfig.getInstance().getPassword() != null
                    && !AppConfig.getInstance().getPassword().equals("")) {

                User user = new User();
                user.setEmail(AppConfig.getInstance().getEmail());
                user.setPassword(AppConfig.getInstance().getPassword());
                user.setCountry(AppUtils.getCountryCode(this));
                user.setLocale(Locale.getDefault().getLanguage());

                user.setTimeZone(TimeZone.getDefault().getID());
                Logger.log("TIMEZONE: " + TimeZone.getDefault().getID());
                user.setUniquePhoneId(AppConfig.getInstance().getUniquePhoneId());

                Logger.log("USER LOGED");

                ApiService.getInstance().loginWithEmail(user);
            } else {
                needsOnBoarding = true;

            }
        } else if (AppConfig.getInstance().getLoginType().equalsIgnoreCase("fb")) {
            Logger.log("FB LOGIN");
            if (AccessToken.getCurrentAccessToken() != null &&
                    AccessToken.isCurrentAccessTokenActive() && !AccessToken.getCurrentAccessToken().isExpired()) {
                User user = new User();
                user.setFbId(AccessToken.getCurrentAccessToken().getUserId());
                user.setFbToken(AccessToken.getCurrentAccessToken().getToken());
                user.setCountry(AppUtils.getCountryCode(this));
                user.setTimeZone(TimeZone.getDefault().getID());
                user.setLocale(Locale.getDefault().getLanguage());
                user.setUniquePhoneId(AppConfig.getInstance().getUniquePhoneId());
                ApiService.getInstance().loginWithFacebook(user);
            } else if (loginManager != null) {
                // Logging out drops the stale token before asking again; the result returns
                // through onActivityResult to callbackManager and then to saveFacebookUser.
                loginManager.logOut();
                loginManager.logInWithReadPermissions(this, facebookPermissions);
            } else {
                needsOnBoarding = true;

            }
        } else {
            needsOnBoarding = true;
        }


    }

    /**
     * Logs "OnBoardingStarted" to Firebase Analytics and Facebook app events only on first launch,
     * then opens onboarding and finishes this activity.
     */
    public void openOnBoarding() {
        if (AppConfig.getInstance().isFirstLaunch()) {

            FirebaseAnalytics.getInstance(this).logEvent("OnBoardingStarted", null);

            AppEventsLogger.newLogger(getApplicationContext()).logEvent("OnBoardingStarted");
        }

        Intent intent = new Intent(this, MainOnBoardingActivity.class);

        startActivity(intent);

        finish();
    }

    /**
     * Each finish with no user id and no onboarding flag waits 2000 ms and starts the animation
     * again, and this repeats until a login answer sets the user or needsOnBoarding.
     */
    @Override
    public void onStateChange(int state) {


        // 3: the loader animation has finished
        if (state == 3) {
            if (needsOnBoarding) {
                openOnBoarding();
            } else {

                if (user.getId() != null) {
                    startNextActivity(user);

                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fillableLoader.start();
                        }
                    }, 2000L);
                }
            }
        }

    }


    /**
     * Being sticky, a registration finished elsewhere still closes this splash even if it was
     * posted while the activity was stopped; removing the sticky event stops it being delivered
     * again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onActivityLoginEvent(RegistrationDoneEvent event) {
        EventBus.getDefault().removeStickyEvent(RegistrationDoneEvent.class);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Facebook SDK must see the result first so the callback registered in onCreate fires.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies to the window as it is
        // created.
        setTheme(R.style.SplashTheme);
        super.onCreate(savedInstanceState);

        // With a user already in memory, no layout is set and no login is sent, so the loader and
        // Facebook callback below are never set up.
        if (App.getInstance().getCurrentUser() != null) {
            startNextActivity(App.getInstance().getCurrentUser());
        } else {
            setContentView(R.layout.activity_splash);
            ButterKnife.bind(this);
            // The login request goes out before the loader listener and the Facebook callback are
            // set up.
            performLogin(getIntent());
            // Outline that the loader draws and then fills.
            fillableLoader.setSvgPath("M 26.00,0.16\n   C 9.37,4.42 0.03,17.22 0.00,34.00\n      0.00,34.00 0.00,126.00 0.00,126.00\n      0.00,126.00 0.00,190.00 0.00,190.00\n      0.02,201.30 3.30,218.05 6.43,229.00\n      23.73,289.65 70.40,336.13 131.00,353.42\n     141.06,356.29 158.70,359.88 169.00,360.00\n      195.40,360.31 211.49,359.43 237.00,351.00\n     254.10,345.35 270.38,336.92 285.00,326.42\n      320.13,301.20 345.39,264.16 355.35,222.00\n      361.72,195.04 360.00,171.37 360.00,144.00\n      360.00,144.00 360.00,34.00 360.00,34.00\n      359.97,15.50 347.10,0.23 328.00,0.23\n      324.85,-0.03 321.06,-0.11 318.00,0.23\n      306.26,2.68 296.07,12.62 292.79,24.00\n      290.46,32.05 291.00,44.45 291.00,53.00\n      291.00,53.00 291.00,101.00 291.00,101.00\n      291.00,101.00 291.00,155.00 291.00,155.00\n      291.00,155.00 291.00,184.00 291.00,184.00\n      290.96,208.14 278.82,235.24 262.83,253.00\n      256.87,259.62 250.32,265.71 243.00,270.80\n      234.78,276.50 223.58,282.60 214.00,285.56\n      197.80,290.57 190.71,291.19 174.00,291.00\n      162.42,290.86 145.48,286.17 135.00,281.22\n      124.79,276.40 116.54,271.14 108.00,263.71\n      92.72,250.42 79.59,231.50 73.72,212.00\n      67.57,191.58 69.00,178.71 69.00,158.00\n      69.00,158.00 69.00,90.00 69.00,90.00\n      69.00,90.00 69.00,51.00 69.00,51.00\n      69.00,42.22 69.40,32.53 67.07,24.00\n      63.31,10.19 50.23,0.17 36.00,0.16\n      36.00,0.16 32.00,0.16 32.00,0.16\n      32.00,0.16 26.00,0.16 26.00,0.16 Z\n    M 173.00,2.47\n    C 152.58,7.27 145.03,22.31 145.00,42.00\n      145.00,42.00 145.00,167.00 145.00,167.00\n      145.01,173.50 145.83,182.06 148.52,188.00\n      154.97,202.26 170.67,210.26 186.00,207.38\n      207.86,203.28 214.97,186.14 215.00,166.00\n      215.00,166.00 215.00,45.00 215.00,45.00\n      214.99,37.92 214.11,27.38 211.09,21.00\n      203.94,5.89 188.76,0.27 173.00,2.47 Z");
            fillableLoader.setFillDuration(AppConfig.getInstance().getFillDuration());
            fillableLoader.start();
            // The listener is attached after start, so onStateChange receives only the state
            // changes that follow.
            fillableLoader.setOnStateChangeListener(this);


            callbackManager = CallbackManager.Factory.create();
            loginManager = LoginManager.getInstance();
            // Only success sends a login; cancel and error just log and leave user and
            // needsOnBoarding unchanged.
            loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onCancel() {
                    Logger.log("FB: onCancel");
                }

                @Override
                public void onError(FacebookException error) {
                    Logger.log("FB: onError");

                }

                @Override
                public void onSuccess(LoginResult loginResult) {
                    Logger.log("FB: onSuccess");
                    saveFacebookUser();


                }
            });
        }
    }

    /**
     * Not sticky, so it is delivered only while registered; the dialog cannot be dismissed by
     * back, and its report button opens an email chooser with the current username in the subject,
     * or an empty name when there is no current user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onError500Event(Error500Event event) {

        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.error)).setMessage(getString(R.string.error_500)).setCancelable(false).setNeutralButton(R.string.report, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {


                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("plain/text");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.error_report_subject, App.getInstance().getCurrentUser() != null ? App.getInstance().getCurrentUser().getUsername() : ""));
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(Intent.createChooser(emailIntent, ""));
            }
        }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();

            }
        }).show();
    }

    /**
     * A response stores the session, token, email and login type "email", sets the current user,
     * sets up monetization when enabled and the subscription, then sets user and resets the
     * loader. A 500, 470 or 401 error clears the stored config; anything else shows a retry
     * dialog.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)

    public void onLoginEvent(LoginEvent event) {

        // Removed so the same answer is not handled again on the next onStart.
        EventBus.getDefault().removeStickyEvent(LoginEvent.class);

        if (event.response != null) {
            Logger.log("JWT RESPONSE");
            AppConfig.getInstance().setUser(event.response.getUser());
            AppConfig.getInstance().setToken(event.response.getToken());

            AppConfig.getInstance().setEmail(event.response.getUser().getEmail());

            AppConfig.getInstance().setLoginType("email");

            App.getInstance().setCurrentUser(event.response.getUser());

            Uri data = getIntent().getData();

            // Here the last segment of any data URI is sent for verification, not only
            // "/app/verify" paths.
            if (data != null) {
                String verificationCode = data.getLastPathSegment();
                ApiService.getInstance().verifyEmail(verificationCode);

            }
            if (event.response.getUser().getMonetizationEnabled()) {
                App.getInstance().initMonetization();

            }

            App.getInstance().setSubscription(event.response.getSubscription());
            SubscriptionManager.init(getApplication(), event.response.getSubscription());


            user = event.response.getUser();
            // Resets the loader; when it next finishes, onStateChange finds the user id set and
            // forwards.
            fillableLoader.reset();
        } else if (event.error != null && (event.error.getStatusCode() == 500 || event.error.getStatusCode() == 470 || event.error.getStatusCode() == 401)) {
            // Clearing the stored config means the next launch has no credentials to retry.
            AppConfig.getInstance().clear();
            // Without a message to show, the onboarding opens once the loader has finished.
            needsOnBoarding = event.error.getMessage() == null;

            // With a message, the dialog's OK opens onboarding itself; needsOnBoarding is false in
            // that case.
            if (event.error.getMessage() != null) {

                new AlertDialog.Builder(this).setTitle(getString(R.string.error)).setCancelable(false).setMessage(event.error.getMessage()).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        Intent intent = new Intent(SplashActivity.this, MainOnBoardingActivity.class);

                        startActivity(intent);

                        finish();

                    }
                }).show();

            } else if (event.error.getStatusCode() != 500) {
                // Example: a 470 with no message shows a snackbar with "470"; a 500 with no
                // message shows nothing here.
                Snackbar.make(rlRoot, getString(R.string.default_error_code, String.valueOf(event.error.getStatusCode())), Snackbar.LENGTH_LONG)
                        .show();
            }
        } else {
            String message = getString(R.string.your_connection_is_too_weak_please_try_again_shortly);

            // When the device reports no connection, the "too weak" message is replaced by the
            // offline one.
            if (!NetworkUtils.isConnected(this)) {
                message = getString(R.string.error_501);
            }
            new AlertDialog.Builder(this).setTitle(R.string.error).setCancelable(false).setMessage(message).setNegativeButton("try again", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Retries with the stored email and password without checking them, building
                    // the same request as performLogin.
                    User user = new User();
                    user.setEmail(AppConfig.getInstance().getEmail());
                    user.setPassword(AppConfig.getInstance().getPassword());
                    user.setCountry(AppUtils.getCountryCode(SplashActivity.this));
                    user.setLocale(Locale.getDefault().getLanguage());
                    user.setUniquePhoneId(AppConfig.getInstance().getUniquePhoneId());
                    user.setTimeZone(TimeZone.getDefault().getID());

                    Logger.log("USER LOGED");

                    ApiService.getInstance().loginWithEmail(user);

                }
            }).show();

        }

    }

    /**
     * Status 200 stores the session like onLoginEvent but with login type "fb" and no email
     * verification; 201 opens registration with the returned user; 500 or 470 with an error clears
     * the config and shows a dialog or offers a retry. A response with any other status does
     * nothing.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLoginFBEvent(FacebookLoginEvent event) {
        Logger.log("FB LOGIN EVENT " + event.statusCode);

        EventBus.getDefault().removeStickyEvent(FacebookLoginEvent.class);

        if (event.response != null) {
            if (event.statusCode == 200) {
                AppConfig.getInstance().setUser(event.response.getUser());
                AppConfig.getInstance().setEmail(event.response.getUser().getEmail());
                AppConfig.getInstance().setToken(event.response.getToken());
                AppConfig.getInstance().setLoginType("fb");
                App.getInstance().setCurrentUser(event.response.getUser());
                if (event.response.getUser().getMonetizationEnabled()) {
                    App.getInstance().initMonetization();

                }
                App.getInstance().setSubscription(event.response.getSubscription());

                SubscriptionManager.init(getApplication(), event.response.getSubscription());

                user = event.response.getUser();

                fillableLoader.reset();

            } else if (event.statusCode == 201) {
                // The login type is stored before registration so later launches take the Facebook
                // path.
                AppConfig.getInstance().setLoginType("fb");

                Intent intent = new Intent(this, RegisterActivity.class);
                intent.putExtra("user", event.response.getUser());
                startActivity(intent);
                finish();
            }
        } else if (event.error != null && (event.statusCode == 500 || event.statusCode == 470)) {

            if (event.error.getMessage() != null) {
                // The config is cleared only when there is a message to show; the retry path below
                // keeps it.
                AppConfig.getInstance().clear();

                new AlertDialog.Builder(this).setTitle(getString(R.string.error)).
                        setCancelable(false).setMessage(event.error.getMessage()).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        Intent intent = new Intent(SplashActivity.this, MainOnBoardingActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }).show();
            } else {
                String message = getString(R.string.your_connection_is_too_weak_please_try_again_shortly);

                if (!NetworkUtils.isConnected(this)) {
                    message = getString(R.string.error_501);
                }
                new AlertDialog.Builder(this).setTitle(R.string.error).setCancelable(false).setMessage(message).setNegativeButton("try again", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Resends only while the token is still live and unexpired; otherwise the
                        // dialog just closes and nothing is sent.
                        if (AccessToken.getCurrentAccessToken() != null &&
                                AccessToken.isCurrentAccessTokenActive() && !AccessToken.getCurrentAccessToken().isExpired()) {
                            User user = new User();
                            user.setFbId(AccessToken.getCurrentAccessToken().getUserId());
                            user.setFbToken(AccessToken.getCurrentAccessToken().getToken());
                            user.setCountry(AppUtils.getCountryCode(SplashActivity.this));
                            user.setLocale(Locale.getDefault().getLanguage());
                            user.setUniquePhoneId(AppConfig.getInstance().getUniquePhoneId());
                            user.setTimeZone(TimeZone.getDefault().getID());

                            ApiService.getInstance().loginWithFacebook(user);
                        }
                    }
                }).show();

            }
        } else {
            // Refused otherwise (401, say) or not answered: the onboarding opens once the loader
            // has finished.
            needsOnBoarding = true;
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent is not called, so getIntent elsewhere still returns the launching intent;
        // performLogin runs again from the stored config.
        super.onNewIntent(intent);
        performLogin(intent);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here delivers any sticky login or registration event that was posted while
        // the activity was stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // After this no events are received until the next onStart.
        EventBus.getDefault().unregister(this);
    }
}
