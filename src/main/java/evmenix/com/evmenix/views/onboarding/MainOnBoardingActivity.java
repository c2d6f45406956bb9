/*
 * Runs the onboarding screen: an auto-scrolling ViewPager, a slide-up login panel, and sign-in by
 * Facebook or email. onCreate binds the views and sends an already stored user straight to
 * MainActivity. It then registers the Facebook callback and starts a Timer that advances the pager
 * through a main-thread handler. Both a fresh Facebook login and a reused stored token end in
 * saveNewUser, which disables the controls and asks ApiService to log in. The answer arrives later
 * as a sticky FacebookLoginEvent on EventBus. onLoginFBEvent re-enables the controls and opens
 * MainActivity or RegisterActivity.
 */
package evmenix.com.evmenix.views.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import evmenix.com.evmenix.adapters.OnboardingPagerAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import api.ApiService;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.FacebookException;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.rbrooks.indefinitepagerindicator.IndefinitePagerIndicator;

import config.AppConfig;

import events.StartLottieEvent;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import evmenix.com.evmenix.App;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.model.User;
import evmenix.com.evmenix.views.MainActivity;
import evmenix.com.evmenix.views.dialogs.MessageDialog;
import evmenix.com.evmenix.views.login.LoginActivity;
import evmenix.com.evmenix.views.register.RegisterActivity;

import logging.Logger;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.greenrobot.eventbus.ThreadMode;

import events.FacebookLoginEvent;

import utils.AppUtils;
import androidx.core.app.ActivityCompat;
import com.facebook.AccessToken;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.common.GoogleApiAvailability;

public class MainOnBoardingActivity extends AppCompatActivity {

  @BindView(R.id.vpOnboarding)
  ViewPager vpOnboarding;

  @BindView(R.id.ipiDots)
  IndefinitePagerIndicator ipiDots;

  @BindView(R.id.pbFacebook)
  ProgressBar pbFacebook;

  @BindView(R.id.rlLogin)
  RelativeLayout rlLogin;

  @BindView(R.id.btnGoEvmenix)
  MaterialButton btnGoEvmenix;

  @BindView(R.id.btnFacebook)
  MaterialButton btnFacebook;

  @BindView(R.id.btnEmail)
  MaterialButton btnEmail;

  @BindView(R.id.tvTermsPolicy)
  TextView tvTermsPolicy;

  @BindView(R.id.viewBlur)
  View viewBlur;

  /**
   * startAutoScroll replaces both of these on every call; the touch listener, the email button and
   * onDestroy cancel whichever pair is current.
   */
  TimerTask autoScrollTask;

  Timer autoScrollTimer;

  FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

  /**
   * Shared by two writers on the main thread. The auto-scroll task passes this value to
   * setCurrentItem and then increments it, and onPageSelected sets it to the page that was
   * selected.
   */
  int currentPage = 0;

  /**
   * True while the login panel is shown; onBackPressed reads it to close the panel instead of
   * leaving the screen.
   */
  boolean loginShown = false;

  OnboardingPagerAdapter adapter;

  /**
   * Receives the Facebook login result only when onActivityResult passes it along.
   */
  CallbackManager callbackManager;

  LoginManager loginManager;

  /**
   * Created during construction on the main thread, so runnables posted from the Timer's
   * background thread run where the pager may be changed.
   */
  Handler handler = new Handler();

  /**
   * Read permissions requested at Facebook login. onBtnFacebookClick reuses a stored token only if
   * that token already holds every one of them.
   */
  List<String> facebookPermissions =
      Arrays.asList("email", "public_profile", "user_gender", "user_birthday", "user_location");


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_onboarding);
    ButterKnife.bind(this);

    // Any result other than success (0) shows a message dialog; onCreate carries on in either
    // case.
    if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) != 0) {
      MessageDialog.show(this, -1,
          getString(R.string.users_without_google_play_services_pop_up_title),
          getString(R.string.users_without_google_play_services_pop_up_body),
          getString(R.string.ok), null, false, true);
    }

    final Bundle params = new Bundle();
    params.putString(FirebaseAnalytics.Param.SCREEN_NAME, "on_boarding_screen");
    params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "MainOnBoardingActivity");
    FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);

    // A user already saved in AppConfig skips onboarding: MainActivity receives that user as an
    // extra, and finishAffinity closes this task's activities.
    if (AppConfig.getInstance().getUser() != null) {
      Intent intent = new Intent(this, MainActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("user", AppConfig.getInstance().getUser());
      startActivity(intent);
      ActivityCompat.finishAffinity(this);
    }

    callbackManager = CallbackManager.Factory.create();
    loginManager = LoginManager.getInstance();

    // These callbacks fire only after onActivityResult feeds callbackManager. onError and the else
    // branch of onCancel restore the Facebook button that onBtnFacebookClick hid.
    loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

      @Override
      public void onSuccess(LoginResult loginResult) {
        saveNewUser();
      }

      @Override
      public void onCancel() {
        Logger.log("FB: onCancel");
        // A cancel still continues with saveNewUser when the stored session passes all three
        // checks. Only otherwise is loginManager.logOut() called.
        if (AccessToken.getCurrentAccessToken() != null &&
            AccessToken.isCurrentAccessTokenActive() &&
            !AccessToken.getCurrentAccessToken().isExpired()) {
          saveNewUser();
        } else {
          loginManager.logOut();
          btnFacebook.setVisibility(View.VISIBLE);
          pbFacebook.setVisibility(View.INVISIBLE);
        }
      }

      @Override
      public void onError(FacebookException exception) {
        Logger.log("FB onError: " + exception.toString());
        btnFacebook.setVisibility(View.VISIBLE);
        pbFacebook.setVisibility(View.INVISIBLE);
      }
    });

    adapter = new OnboardingPagerAdapter(getSupportFragmentManager());
    vpOnboarding.setAdapter(adapter);
    ipiDots.attachToViewPager(vpOnboarding);
    tvTermsPolicy.setMovementMethod(LinkMovementMethod.getInstance());

    // The custom scroller is installed before auto-scroll starts, so the first animated page
    // change already uses it.
    setViewPagerScroller();
    startAutoScroll();

    vpOnboarding.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

      private static void postPageEvent(int page) {
        EventBus.getDefault().post(new StartLottieEvent(page));
      }

      @Override
      public void onPageScrolled(int i, float v, int i2) {
      }

      @Override
      public void onPageSelected(int i) {
        currentPage = i;
        // The page index is reduced modulo 8 before it is posted; for example, page 10 sends
        // StartLottieEvent(2). The event goes out 500 ms after the selection.
        final int page = i % 8;
        new Handler().postDelayed(() -> postPageEvent(page), 500);
      }

      @Override
      public void onPageScrollStateChanged(int i) {
      }
    });

    vpOnboarding.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Pause auto-scrolling while the pager is touched, resume on release
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN: {
            // A cancelled Timer cannot be scheduled again, which is why startAutoScroll builds a
            // new one when the finger is lifted.
            autoScrollTask.cancel();
            autoScrollTimer.cancel();
            autoScrollTimer.purge();
            break;
          }

          case MotionEvent.ACTION_UP: {
            startAutoScroll();
            break;
          }
        }

        // Returning false leaves the event to the ViewPager, so manual swiping still works.
        return false;
      }
    });
  }

  /**
   * Reflection reaches ViewPager's private mScroller field. The ViewPagerScroller is built with
   * the pager's context and set on this one pager only.
   */
  private void setViewPagerScroller() {
    try {
      // Replace the ViewPager's private scroller field with a custom scroller
      Field mScroller = null;
      mScroller = ViewPager.class.getDeclaredField("mScroller");
      mScroller.setAccessible(true);
      ViewPagerScroller scroller = new ViewPagerScroller(vpOnboarding.getContext());
      mScroller.set(vpOnboarding, scroller);
    } catch (Exception e) {
      // Keep the default scroller
    }
  }

  /**
   * Builds the login request from the current Facebook AccessToken, so a token must exist when
   * this is called. The request also carries the device id from AppConfig and the language code of
   * the default locale, such as "en".
   */
  private void saveNewUser() {
    User userJson = new User();
    userJson.setFbId(AccessToken.getCurrentAccessToken().getUserId());
    userJson.setFbToken(AccessToken.getCurrentAccessToken().getToken());
    userJson.setUniquePhoneId(AppConfig.getInstance().getUniquePhoneId());
    userJson.setLocale(Locale.getDefault().getLanguage());

    // The controls stay disabled until onLoginFBEvent re-enables them, so no second request starts
    // while one is pending.
    btnEmail.setEnabled(false);
    btnFacebook.setEnabled(false);
    btnGoEvmenix.setEnabled(false);
    tvTermsPolicy.setClickable(false);

    ApiService.getInstance().loginWithFacebook(userJson);
  }

  /**
   * Each call creates a fresh Timer and task. The first tick runs immediately (delay 0), and later
   * ticks run every 3500 ms.
   */
  public void startAutoScroll() {
    autoScrollTimer = new Timer();
    autoScrollTask = new TimerTask() {
      @Override
      public void run() {
        // TimerTask.run executes on the timer's own thread, so the page change is posted to the
        // main-thread handler.
        handler.post(new Runnable() {
          public void run() {
            vpOnboarding.setCurrentItem(currentPage++, true);
          }
        });
      }
    };

    autoScrollTimer.schedule(autoScrollTask, 0, 3500);
  }

  @OnClick(R.id.btnGoEvmenix)
  public void go() {
    loginShown = true;
    btnFacebook.setClickable(true);
    btnEmail.setClickable(true);
    tvTermsPolicy.setClickable(true);
    tvTermsPolicy.setFocusable(true);
    rlLogin.setFocusable(true);
    rlLogin.setClickable(true);
    vpOnboarding.setFocusable(false);
    vpOnboarding.setClickable(false);

    Animation animShow = AnimationUtils.loadAnimation(getApplicationContext(),
        R.anim.from_bottom_tongue);
    animShow.setInterpolator(new AccelerateDecelerateInterpolator());
    animShow.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
        btnGoEvmenix.setVisibility(View.INVISIBLE);
        viewBlur.setVisibility(View.VISIBLE);
        rlLogin.setVisibility(View.VISIBLE);
        tvTermsPolicy.setVisibility(View.VISIBLE);
      }

      @Override
      public void onAnimationEnd(Animation animation) {
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }
    });
    rlLogin.startAnimation(animShow);

    // The onboarding-finished event is sent to both analytics services only on first launch.
    if (AppConfig.getInstance().isFirstLaunch()) {
      FirebaseAnalytics.getInstance(this).logEvent("OnBoardingFinished", null);
      AppEventsLogger.newLogger(getApplicationContext()).logEvent("OnBoardingFinished");
    }
  }

  @OnClick(R.id.viewBlur)
  public void goReverse() {
    loginShown = false;
    vpOnboarding.setFocusable(true);
    vpOnboarding.setClickable(true);
    btnFacebook.setClickable(false);
    btnEmail.setClickable(false);
    tvTermsPolicy.setClickable(false);
    tvTermsPolicy.setFocusable(false);
    rlLogin.setFocusable(false);
    rlLogin.setClickable(false);
    if (rlLogin.getVisibility() == View.VISIBLE) {
      Animation animHide = AnimationUtils.loadAnimation(getApplicationContext(),
          R.anim.from_bottom_tongue_reverse);
      animHide.setAnimationListener(new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
          rlLogin.setVisibility(View.GONE);
          viewBlur.setVisibility(View.GONE);
          tvTermsPolicy.setVisibility(View.GONE);
          btnGoEvmenix.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
      });
      rlLogin.startAnimation(animHide);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Passing the result to callbackManager is what delivers the Facebook login outcome to the
    // callback registered in onCreate.
    callbackManager.onActivityResult(requestCode, resultCode, data);
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onBackPressed() {
    // When the login panel is open, Back first closes it; only the next press leaves the screen.
    if (loginShown) {
      goReverse();
    } else {
      super.onBackPressed();
    }
  }

  @OnClick(R.id.btnEmail)
  public void onBtnEmailClick() {
    // Auto-scroll is stopped before LoginActivity opens.
    autoScrollTimer.cancel();
    autoScrollTask.cancel();
    startActivity(new Intent(this, LoginActivity.class));
  }

  @OnClick(R.id.btnFacebook)
  public void onBtnFacebookClick() {
    // The button is swapped for the progress bar until a Facebook callback or onLoginFBEvent swaps
    // it back.
    btnFacebook.setVisibility(View.INVISIBLE);
    pbFacebook.setVisibility(View.VISIBLE);
    FirebaseAnalytics.getInstance(this).logEvent("FBLoginClick", null);
    AppEventsLogger.newLogger(getApplicationContext()).logEvent("FBLoginClick");

    // A stored session that passes the isExpired() check and already grants every requested permission
    // goes straight to saveNewUser without a new login.
    if (AccessToken.getCurrentAccessToken() != null
        && !AccessToken.getCurrentAccessToken().isExpired()
        && AccessToken.getCurrentAccessToken().getPermissions().containsAll(facebookPermissions)) {
      saveNewUser();
    } else {
      loginManager.logInWithReadPermissions(this, facebookPermissions);
    }
  }

  /**
   * The event is sticky, so an answer posted while the activity is stopped is delivered on the
   * next registration in onStart. It is removed below so that it is handled only once.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onLoginFBEvent(FacebookLoginEvent event) {
    // Whatever the outcome, the controls that saveNewUser disabled are restored first.
    btnFacebook.setVisibility(View.VISIBLE);
    pbFacebook.setVisibility(View.INVISIBLE);
    Logger.log(App.getInstance().getGson().toJson(event));
    btnEmail.setEnabled(true);
    btnFacebook.setEnabled(true);
    btnGoEvmenix.setEnabled(true);
    tvTermsPolicy.setClickable(true);
    EventBus.getDefault().removeStickyEvent(FacebookLoginEvent.class);

    if (event.response != null) {
      // 200 stores the user, email, token and login type "fb", then opens MainActivity. 201 opens
      // RegisterActivity with the returned user. Any other code that comes with a response only
      // re-enables the controls.
      switch (event.statusCode) {
        case 200: {
          AppConfig.getInstance().setUser(event.response.getUser());
          AppConfig.getInstance().setEmail(event.response.getUser().getEmail());
          AppConfig.getInstance().setToken(event.response.getToken());
          AppConfig.getInstance().setLoginType("fb");

          App.getInstance().setCurrentUser(event.response.getUser());

          crashlytics.setUserId(String.valueOf(event.response.getUser().getId()));

          Intent intent = new Intent(this, MainActivity.class);
          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          intent.putExtra("user", event.response.getUser());
          // When the launching intent carries an "action" extra, all of its extras are copied into
          // the MainActivity intent.
          if (getIntent().getStringExtra("action") != null) {
            intent.putExtras(getIntent().getExtras());
          }
          AppUtils.handleIntent(this, getIntent());

          FirebaseAnalytics.getInstance(this).logEvent("FBLoginSuccess", null);
          AppEventsLogger.newLogger(getApplicationContext()).logEvent("FBLoginSuccess");

          startActivity(intent);
          // Clearing this task's activities keeps Back from returning to onboarding.
          ActivityCompat.finishAffinity(this);
          break;
        }

        case 201: {
          FirebaseAnalytics.getInstance(this).logEvent("FBLoginNewUser", null);
          AppEventsLogger.newLogger(getApplicationContext()).logEvent("FBLoginNewUser");
          AppConfig.getInstance().setLoginType("fb");
          Intent intent = new Intent(this, RegisterActivity.class);
          App.getInstance().setCurrentUser(event.response.getUser());
          Logger.log(App.getInstance().getGson().toJson(event.response.getUser()));
          intent.putExtra("user", event.response.getUser());
          startActivity(intent);
          break;
        }
      }
    } else {
      // With no response, 470 shows the error's message as a toast, and an error with status 404
      // opens LoginActivity. Any other failure only re-enables the controls.
      if (event.statusCode == 470) {
        Toast.makeText(this, event.error.getMessage(), Toast.LENGTH_SHORT).show();
      } else if (event.error != null && event.error.getStatusCode() == 404) {
        startActivity(new Intent(this, LoginActivity.class));
      }
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Registration covers only the visible lifetime; events posted while the activity is stopped
    // wait as sticky events.
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    EventBus.getDefault().unregister(this);
  }

  @Override
  protected void onDestroy() {
    // Stops the auto-scroll timer and drops any page changes already posted to the handler, so
    // none of them run after the activity is destroyed.
    autoScrollTimer.cancel();
    handler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }
}
