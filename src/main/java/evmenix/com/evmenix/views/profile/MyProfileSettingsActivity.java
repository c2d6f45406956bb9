/*
 * Shows and edits the current user's account settings. onCreate fills the switches and the
 * request-filter buttons from the app's current user and decides whether the premium and
 * verification banners are visible. Each switch or toggle sends its new value through ApiService
 * as soon as it changes, and the online and video switches also emit over SocketManager. Save
 * either checks a changed email or updates the user; the replies arrive as EventBus events handled
 * on the main thread, and they are received only between onStart and onStop. Child screens use
 * request codes 31 (premium) and 33 (verification), and the camera/audio permission request uses
 * code 30.
 */
package evmenix.com.evmenix.views.profile;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import evmenix.com.evmenix.App;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.model.SubscriptionProduct;
import evmenix.com.evmenix.model.User;
import evmenix.com.evmenix.views.BecomePremiumUserActivity;
import evmenix.com.evmenix.views.dialogs.MessageDialog;
import evmenix.com.evmenix.views.login.SplashActivity;
import evmenix.com.evmenix.views.reset.reset.ActivityReset;

import com.facebook.login.LoginManager;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import com.bumptech.glide.request.RequestOptions;

import config.AppConfig;

import events.PurchaseEvent;
import events.SubscriptionUpdatedEvent;
import events.LogoutEvent;

import api.ApiService;

import events.CheckEmailEvent;
import events.SettingsChangeEvent;
import events.UpdateUserEvent;

import logging.Logger;
import utils.AppUtils;
import billing.SubscriptionManager;
import data.SocketManager;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

public class MyProfileSettingsActivity extends AppCompatActivity {

  boolean emailCheckPending = false;
  boolean onlineChanged = false;
  boolean ageChanged = false;
  boolean notificationsChanged = false;
  boolean sessionFlag = false;
  boolean videoCallsChanged = false;
  boolean maleRequestsChanged = false;
  boolean femaleRequestsChanged = false;
  boolean otherRequestsChanged = false;
  /**
   * Set to true just before the permission request in onVideoCallsChanged and cleared in
   * onRequestPermissionsResult; the request made from the rationale dialog does not set it.
   */
  boolean permissionRequestPending = false;
  @BindView(R.id.ivBack)
  ImageView ivBack;
  @BindView(R.id.swNotifications)
  SwitchMaterial swNotifications;
  @BindView(R.id.swOnline)
  SwitchMaterial swOnline;
  @BindView(R.id.swShowAge)
  SwitchMaterial swShowAge;
  @BindView(R.id.swVideoCalls)
  SwitchMaterial swVideoCalls;
  @BindView(R.id.tvPassword)
  TextView tvPassword;
  @BindView(R.id.etEmail)
  EditText etEmail;
  @BindView(R.id.tvManageSubscribtion)
  TextView tvManageSubscribtion;
  @BindView(R.id.tvDescSubscription)
  TextView tvDescSubscription;
  @BindView(R.id.tvPrivacyPolicy)
  TextView tvPrivacyPolicy;
  @BindView(R.id.tvTermsAndConditions)
  TextView tvTermsAndConditions;
  @BindView(R.id.tvDeleteAccount)
  TextView tvDeleteAccount;
  @BindView(R.id.btnSave)
  MaterialButton btnSave;
  @BindView(R.id.mcvBecomePremiumUser)
  MaterialCardView mcvBecomePremiumUser;
  @BindView(R.id.tvTitleSubscription)
  TextView tvTitleSubscription;
  @BindView(R.id.ivBigBackground)
  ImageView ivBigBackground;
  @BindView(R.id.nsvScroll)
  NestedScrollView nsvScroll;
  @BindView(R.id.pbProgress)
  ProgressBar pbProgress;
  @BindView(R.id.pbSave)
  ProgressBar pbSave;
  @BindView(R.id.mcvBecomeVerifiedUser)
  MaterialCardView mcvBecomeVerifiedUser;
  @BindView(R.id.rlRequests)
  RelativeLayout rlRequests;
  @BindView(R.id.rlVideoCalls)
  RelativeLayout rlVideoCalls;
  @BindView(R.id.btnMale)
  AppCompatButton btnMale;
  @BindView(R.id.btnFemale)
  AppCompatButton btnFemale;
  @BindView(R.id.btnOther)
  AppCompatButton btnOther;
  @BindView(R.id.ivbtnSub)
  ImageView ivbtnSub;
  /**
   * Assigned in onCreate from App's current user. onSave sends it, and the email event handlers
   * write the email back into it.
   */
  User currentUser;

  /**
   * The banner is hidden when any one of three conditions holds: isVerified is true, the user has
   * a Facebook id, or the login type equals "fb" ignoring case. For example, an unverified user
   * with no Facebook id and login type "email" gets a visible banner and a return value of true.
   * The callers in this class ignore the returned value.
   */
  public boolean updateVerifiedBanner(boolean isVerified) {
    boolean bannerShown = false;
    if (isVerified || App.getInstance().getCurrentUser().getFbId() != null ||
        AppConfig.getInstance().getLoginType().equalsIgnoreCase("fb")) {
      mcvBecomeVerifiedUser.setVisibility(View.GONE);
    } else {
      mcvBecomeVerifiedUser.setVisibility(View.VISIBLE);
      bannerShown = true;
    }
    return bannerShown;
  }

  /**
   * Only clears local state and the Facebook session, then leaves the screen disabled with a
   * spinner. Navigation happens later in onLogoutEvent, once a LogoutEvent is delivered.
   */
  @OnClick(R.id.tvLogout)
  public void logout() {
    AppConfig.getInstance().clear();
    LoginManager.getInstance().logOut();
    nsvScroll.setEnabled(false);
    pbProgress.setVisibility(View.VISIBLE);
  }

  @OnClick(R.id.mcvBecomeVerifiedUser)
  public void mcvBecomeVerifiedUser() {
    // The verification screen opens only for unverified users without a Facebook id. Its result
    // comes back with code 33, which makes onActivityResult refresh the banner.
    if (!App.getInstance().getCurrentUser().getAccountVerified() && App.getInstance().getCurrentUser().getFbId() == null) {
      try {
        Intent intent = new Intent(this, VerifyYourAccountActivity.class);
        startActivityForResult(intent, 33);
      } catch (Exception e) {
        Toast.makeText(this, getString(R.string.log_into_email_reminder), Toast.LENGTH_SHORT).show();
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Code 31 is the premium screen started by onBecomePremiumUser. A purchase starts only on
    // RESULT_OK, with monetization enabled and a non-null "subscriptionProduct" extra; the outcome
    // arrives later in onPurchaseEvent.
    if (requestCode == 31) {
      if (resultCode == RESULT_OK) {
        if (App.getInstance().getCurrentUser().getMonetizationEnabled()) {
          SubscriptionProduct subscriptionProduct = data.getParcelableExtra("subscriptionProduct");
          if (subscriptionProduct != null)
            SubscriptionManager.getInstance().purchase(this, subscriptionProduct);
        }
      }
    } else if (requestCode == 33) {
      boolean isVerified = App.getInstance().getCurrentUser().getAccountVerified();
      updateVerifiedBanner(isVerified);
    }
  }

  @OnCheckedChanged(R.id.swShowAge)
  public void onAgeChecked(CompoundButton compoundButton, boolean b) {
    // Like the other switch and toggle handlers, this sends the value immediately; Save does not
    // send these settings separately.
    ageChanged = true;
    ApiService.getInstance().setShowAge(swShowAge.isChecked());
  }

  @OnClick(R.id.ivBack)
  public void onBack() {
    onBackPressed();
  }

  @Override
  public void onBackPressed() {
    // Always finishes with RESULT_OK and does not call super, so leaving by back or by the back
    // arrow reports success to the caller.
    Logger.log("backPRESSED");
    Intent intent = new Intent();
    setResult(RESULT_OK);
    finish();
  }

  @OnClick(R.id.mcvBecomePremiumUser)
  public void onBecomePremiumUser() {
    startActivityForResult(new Intent(this, BecomePremiumUserActivity.class), 31);
  }

  @OnClick(R.id.tvBlockedUsers)
  public void onBlockedList() {
    // Hands the current user object to the blocked-users screen under the "user" extra.
    Intent intent = new Intent(this, BlockedUserActivity.class);
    intent.putExtra("user", currentUser);
    startActivity(intent);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onCheckEmailEvent(CheckEmailEvent event) {
    AppUtils.showProgress(btnSave, pbSave, false);
    // A null exists resets only the pending flag. When the email is taken, the field reverts
    // to the current email. When it is free, progress is shown again and the update result arrives
    // in onUpdateUserEvent.
    if (event.exists != null) {
      if (event.exists) {
        Toast.makeText(this, getString(R.string.email_error), Toast.LENGTH_SHORT).show();
        etEmail.setText(currentUser.getEmail());
      } else {
        AppUtils.showProgress(btnSave, pbSave, true);
        // Stores the trimmed text, the same form onSave compared against the old email.
        currentUser.setEmail(etEmail.getText().toString().trim());
        ApiService.getInstance().updateUser(currentUser);
      }
    } else
      emailCheckPending = false;
  }

  @OnClick(R.id.tvContackSupport)
  public void onContactSupportClick() {
    // The subject is the username, a space and the user id, escaped by Uri.encode. For example,
    // username "u1" with id 42 becomes "u1%2042".
    String uriText =
        "mailto:support@company.example" +
            "?subject=" + Uri.encode(currentUser.getUsername() + " " + currentUser.getId());
    Uri uri = Uri.parse(uriText);
    // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email addresses.
    Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
    sendIntent.setData(uri);
    startActivity(Intent.createChooser(sendIntent, "Send email"));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my_profile_settings);
    // Must run before any bound field is used. Binding also attaches the check-change handlers, so
    // the setChecked calls below run those handlers, and their server calls, whenever they change
    // a switch's current state.
    ButterKnife.bind(this);

    // Logs a screen_view analytics event with this screen's name and class.
    Bundle params = new Bundle();
    params.putString(FirebaseAnalytics.Param.SCREEN_NAME, "my_profile_settings_screen");
    params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "MyProfileSettingsActivity");
    FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);

    Glide.with(this)
        .load(ContextCompat.getDrawable(this, R.drawable.pattern))
        .apply(new RequestOptions().transform(new FitCenter()))
        .into(ivBigBackground);
    currentUser = App.getInstance().getCurrentUser();
    etEmail.setText(currentUser.getEmail());
    swShowAge.setChecked(currentUser.getSettings().getAge());
    swNotifications.setChecked(currentUser.getSettings().getPush());
    swOnline.setChecked(currentUser.getSettings().getOnline());
    swVideoCalls.setChecked(currentUser.getSettings().getVideoCall());

    // The request-filter buttons keep their on/off state in the activated flag, which the click
    // handlers toggle.
    btnMale.setActivated(currentUser.getSettings().getAcceptMaleRequests());
    btnFemale.setActivated(currentUser.getSettings().getAcceptFemaleRequests());
    btnOther.setActivated(currentUser.getSettings().getAcceptOtherRequests());

    // The video row is hidden only when the video feature is off and the device runs API 21 or
    // higher; on older devices the row stays visible.
    if(!App.getInstance().getCurrentUser().getSettings().getVideoFeatureEnabled() && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
      rlVideoCalls.setVisibility(View.GONE);
    }

    // With monetization off, neither the banner nor the manage link is touched here, so the
    // layout's default visibility applies. When the user is not subscribed, the title shows the
    // product price only if a product has already been loaded.
    if (App.getInstance().getCurrentUser().getMonetizationEnabled()) {
      if (!SubscriptionManager.getInstance().isSubscribed()) {
        SubscriptionProduct sp = SubscriptionManager.getInstance().getSubscriptionProduct();
        if (sp != null) {
          tvTitleSubscription.setText(getString(R.string.become_premium_user_banner_title, sp.getPrice()));
        }
        mcvBecomePremiumUser.setVisibility(View.VISIBLE);
      } else {
        mcvBecomePremiumUser.setVisibility(View.GONE);
        tvManageSubscribtion.setVisibility(View.VISIBLE);
      }
    }

    updateVerifiedBanner(App.getInstance().getCurrentUser().getAccountVerified());

    /**
     * Shown once: a tutorial hint pointing at the request filter buttons.
     */
    if (AppConfig.getInstance().shouldShowRequestsTutorial()) {
      new MaterialTapTargetPrompt.Builder(this)
          .setTarget(R.id.rlRequests)
          .setPrimaryText("")
          .setSecondaryText(R.string.allow_male_requests_tutorial)
          .setTextGravity(Gravity.CENTER_HORIZONTAL)
          .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
            @Override
            public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
            }
          })
          .setBackgroundColour(getResources().getColor(R.color.colorPinkError95))
          .setBackButtonDismissEnabled(true)
          .setAutoDismiss(true)
          .show();
      // Cleared right after show(), so the prompt appears at most once, even if the user never
      // dismisses it.
      AppConfig.getInstance().setShowRequestsTutorial(false);
    }
  }

  @OnClick(R.id.tvDeleteAccount)
  public void onDeleteaccountClick() {
    Intent intent = new Intent(this, DeleteAccountActivity.class);
    startActivity(intent);
  }

  @OnClick(R.id.btnFemale)
  public void onFemaleRequestChanged() {
    // Flips the button's activated state and sends the new value; the male and other buttons below
    // follow the same pattern.
    btnFemale.setActivated(!btnFemale.isActivated());
    femaleRequestsChanged = true;
    ApiService.getInstance().setAcceptFemaleRequests(btnFemale.isActivated());
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onLogoutEvent(LogoutEvent event) {
    // Opens the splash screen and finishes every activity in this task's affinity, so back
    // navigation cannot return to a logged-in screen.
    Intent intent = new Intent(this, SplashActivity.class);
    startActivity(intent);
    ActivityCompat.finishAffinity(this);
  }

  @OnClick(R.id.btnMale)
  public void onMaleRequestChanged() {
    btnMale.setActivated(!btnMale.isActivated());
    maleRequestsChanged = true;
    ApiService.getInstance().setAcceptMaleRequests(btnMale.isActivated());
  }

  @OnClick(R.id.tvManageSubscribtion)
  public void onMenageSubscriptionClick() {
    // Opens the store's subscription page. If no app can handle the intent, the exception is
    // caught and only printed.
    try {
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions"));
      startActivity(intent);
    } catch (ActivityNotFoundException anfe) {
      anfe.printStackTrace();
    }
  }

  @OnCheckedChanged(R.id.swNotifications)
  public void onNotificationChecked(CompoundButton compoundButton, boolean b) {
    notificationsChanged = true;
    ApiService.getInstance().setPushNotifications(swNotifications.isChecked());
  }

  @OnCheckedChanged(R.id.swOnline)
  public void onOnlineChecked(CompoundButton compoundButton, boolean b) {
    onlineChanged = true;
    // Besides the API call, the new online state is pushed over the socket as a "userRefresh"
    // message with action, value and userId. Any JSON or socket exception is caught and printed.
    ApiService.getInstance().setOnline(swOnline.isChecked());

    try {
      JSONObject params = new JSONObject();
      params.put("action", "onlineChanged");
      params.put("value", swOnline.isChecked());
      params.put("userId", App.getInstance().getCurrentUser().getId());

      SocketManager.getInstance().emit("userRefresh", -1, params);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @OnClick(R.id.btnOther)
  public void onOtherRequestChanged() {
    btnOther.setActivated(!btnOther.isActivated());
    otherRequestsChanged = true;
    ApiService.getInstance().setAcceptOtherRequests(btnOther.isActivated());
  }

  @OnClick(R.id.tvPassword)
  public void onPassword() {
    Intent intent = new Intent(this, ActivityReset.class);
    // Reuses the reset screen with the "changePassword" extra set to true.
    intent.putExtra("changePassword", true);
    startActivity(intent);
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @OnClick(R.id.tvPrivacyPolicy)
  public void onPrivacyClick() {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    String url = "https://prod.company.example/new-privacy";
    intent.setData(Uri.parse(url));
    startActivity(intent);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onPurchaseEvent(PurchaseEvent event) {
    // Failed purchases are ignored. On success a dialog is shown, other subscribers are told
    // through SubscriptionUpdatedEvent, and the user is marked verified, which also hides the
    // verification banner. The premium banner is then swapped for the manage-subscription link.
    if (event.success) {
      MessageDialog.show(this, -1,
          getString(R.string.successful_subscription_title), getString(R.string.successful_subscription_body),
          getString(R.string.ok), null, false, true);
      EventBus.getDefault().post(new SubscriptionUpdatedEvent());
      App.getInstance().getCurrentUser().setAccountVerified(true);
      updateVerifiedBanner(true);
      mcvBecomePremiumUser.setVisibility(View.GONE);
      tvManageSubscribtion.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Cleared for every request code before the switch below runs.
    permissionRequestPending = false;
    switch (requestCode) {
      case 30: {
        // Code 30 keeps video calls on only when there are at least two results and the first two
        // are both granted. An empty array or a single result also unchecks the switch, which runs
        // onVideoCallsChanged again with false.
        if (grantResults.length <= 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
          swVideoCalls.setChecked(false);
        }
        break;
      }
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @OnClick(R.id.btnSave)
  public void onSave() {
    // If the stored settings have video calls on while the video feature is disabled, false is
    // sent before saving.
    if(App.getInstance().getCurrentUser().getSettings().getVideoCall() && !App.getInstance().getCurrentUser().getSettings().getVideoFeatureEnabled()){
      ApiService.getInstance().setVideoCallsEnabled(false);
    }
    AppUtils.showProgress(btnSave, pbSave, true);
    // The comparison uses the trimmed text and ignores case, so an email that differs only in case
    // or surrounding spaces skips the availability check. A changed email goes through checkEmail
    // and onCheckEmailEvent; otherwise the update goes out directly and its reply arrives in
    // onUpdateUserEvent.
    if (!etEmail.getText().toString().trim().equalsIgnoreCase(currentUser.getEmail())) {
      ApiService.getInstance().checkEmail(etEmail.getText().toString().trim());
    } else {
      ApiService.getInstance().updateUser(currentUser);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onSettingsChangeEvent(SettingsChangeEvent event) {
    // A non-null payload copies five fields (age, push, location, online, videoCall) into the
    // app's user, and the whole settings object replaces the one held by AppConfig's user. The
    // request-filter and video-feature flags are not copied into the app user. A null payload
    // re-syncs the settings from the app's current user.
    if (event.settings != null) {
        App.getInstance().getCurrentUser().getSettings().setAge(event.settings.getAge());
        App.getInstance().getCurrentUser().getSettings().setPush(event.settings.getPush());
        App.getInstance().getCurrentUser().getSettings().setLocation(event.settings.getLocation());
        App.getInstance().getCurrentUser().getSettings().setOnline(event.settings.getOnline());
        App.getInstance().getCurrentUser().getSettings().setVideoCall(event.settings.getVideoCall());
        AppConfig.getInstance().getUser().setSettings(event.settings);
    } else {
      ApiService.getInstance().syncSettings(App.getInstance().getCurrentUser());
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // The @Subscribe handlers receive events only while registered, between onStart and onStop.
    // Events posted while the activity is stopped are not delivered here.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onStop() {
    super.onStop();
    EventBus.getDefault().unregister(this);
  }

  @OnClick(R.id.tvTermsAndConditions)
  public void onTermsClick() {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    String url = "https://prod.company.example/new-terms";
    intent.setData(Uri.parse(url));
    startActivity(intent);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onUpdateUserEvent(UpdateUserEvent event) {
    // The spinner is hidden for every reply, including error codes other than 400, which change
    // nothing else.
    AppUtils.showProgress(btnSave, pbSave, false);
    if (event.user != null) {
      // On success the email saved in AppConfig is updated only if it differs, ignoring case. The
      // app user then takes the server's email, and the screen closes with RESULT_OK.
      if (!AppConfig.getInstance().getEmail().equalsIgnoreCase(event.user.getEmail()))
        AppConfig.getInstance().setEmail(event.user.getEmail());
      Logger.log(App.getInstance().getCurrentUser().getSettings().getAge().toString());
      App.getInstance().getCurrentUser().setEmail(event.user.getEmail());
      Intent intent = new Intent();
      setResult(RESULT_OK);
      finish();
    } else if (event.code == 400) {
      String oldUsername = currentUser.getUsername();
      new AlertDialog.Builder(MyProfileSettingsActivity.this)
          .setMessage(R.string.invalid_email_format)
          .show();
      // Replace the first dot in the username with an underscore
      int index = oldUsername.indexOf(".");
      if (index != -1) {
        // For example, "a.b.c" becomes "a_b.c"; a username without a dot is left unchanged.
        App.getInstance().getCurrentUser().setUsername(oldUsername.substring(0, index) + "_" + oldUsername.substring(index + 1));
      }
      Logger.log(currentUser.getUsername() + " 400 " + event.message);
      // Restores both the field and currentUser to the email last saved in AppConfig, undoing the
      // change made in onCheckEmailEvent.
      etEmail.setText(AppConfig.getInstance().getEmail());
      currentUser.setEmail(AppConfig.getInstance().getEmail());
    }
  }

  @OnCheckedChanged(R.id.swVideoCalls)
  public void onVideoCallsChanged(CompoundButton compoundButton, boolean b) {
    // Only turning the switch on triggers the permission checks; turning it off goes straight to
    // the updates below.
    if (b) {
      if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) !=
          PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) !=
          PackageManager.PERMISSION_GRANTED) {
        // When neither permission needs a rationale (for example on the first request), the system
        // dialog opens directly; otherwise an explanation comes first. Cancel in that explanation
        // unchecks the switch, which runs this handler again with false.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA) &&
            !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
          permissionRequestPending = true;
          ActivityCompat.requestPermissions(this,
              new String[] { Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO },
              30);
        } else {
          new AlertDialog.Builder(this)
              .setMessage(R.string.permission_video_audio)
              .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                  dialogInterface.dismiss();
                  ActivityCompat.requestPermissions(MyProfileSettingsActivity.this,
                      new String[] { Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO },
                      30);
                }
              })
              .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                  dialogInterface.dismiss();
                  swVideoCalls.setChecked(false);
                }
              })
              .show();
        }
      }
    }

    // Runs right away, before any permission answer, so enabling sends true at once; a later
    // denial unchecks the switch and sends false.
    videoCallsChanged = true;
    ApiService.getInstance().setVideoCallsEnabled(swVideoCalls.isChecked());
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("userId", App.getInstance().getCurrentUser().getId());
      jsonObject.put("enabled", swVideoCalls.isChecked());
      // The new state is also emitted over the socket as "videoCallsEnabled" with userId and
      // enabled. Any exception is caught and printed.
      SocketManager.getInstance().emit("videoCallsEnabled", -1, jsonObject);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // The same stored-settings check as in onSave: false is sent again when the stored video-call
    // setting is on but the feature is disabled, even if true was just sent above.
    if(App.getInstance().getCurrentUser().getSettings().getVideoCall() && !App.getInstance().getCurrentUser().getSettings().getVideoFeatureEnabled()){
      ApiService.getInstance().setVideoCallsEnabled(false);
    }
  }
}
