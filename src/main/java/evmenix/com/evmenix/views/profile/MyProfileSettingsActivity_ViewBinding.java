/*
 * Looks up every view the settings activity needs from a root view, stores each one in the
 * activity's matching field, and routes taps and switch toggles to the activity's handler methods.
 * The constructor does all of this at once. If a view is missing or has the wrong type, it fails
 * immediately. unbind() reverses the work: it clears the activity's view fields and detaches every
 * listener. Each listener-bearing view is also kept in a private field here so unbind() can reach
 * it. A binding can be unbound only once.
 */
package evmenix.com.evmenix.views.profile;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;

import evmenix.com.evmenix.R;

public class MyProfileSettingsActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind() sets it to null, and a null value marks the binding as
   * already cleared.
   */
  private MyProfileSettingsActivity target;

  /**
   * This and the other View fields below hold the views that got a listener, so unbind() can
   * remove those listeners later.
   */
  private View ivBackView;

  private View tvPasswordView;

  private View swNotificationsView;

  private View swShowAgeView;

  private View swOnlineView;

  private View swVideoCallsView;

  private View btnSaveView;

  private View tvDeleteAccountView;

  private View tvManageSubscriptionView;

  private View tvTermsAndConditionsView;

  private View tvPrivacyPolicyView;

  private View btnMaleView;

  private View btnFemaleView;

  private View btnOtherView;

  private View mcvBecomePremiumUserView;

  private View mcvBecomeVerifiedUserView;

  private View tvContactSupportView;

  private View tvBlockedUsersView;

  private View tvLogoutView;

  /**
   * Uses the window's decor view as the search root, so it must run after the activity has set its
   * content view; otherwise the required lookups fail.
   */
  public MyProfileSettingsActivity_ViewBinding(MyProfileSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * For each view, the steps run in the same order: find it, cast it into the activity field,
   * remember it for unbind(), then attach the listener that calls the activity's handler.
   */
  public MyProfileSettingsActivity_ViewBinding(MyProfileSettingsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if the id is not in the hierarchy; the quoted
    // text is used only in that error message.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onBack'");
    // castView throws if the view found under this id is not an ImageView, so layout and field
    // types must agree.
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Debounced taps: after one click is delivered, further clicks are dropped until the listener
    // re-enables on the main thread, so a double tap calls onBack() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBack();
      }
    });
    // Views without a handler are looked up and cast in a single call, and they keep no private
    // reference because there is no listener to detach.
    target.ivbtnSub = Utils.findRequiredViewAsType(source, R.id.ivbtnSub, "field 'ivbtnSub'", ImageView.class);
    target.ivBigBackground = Utils.findRequiredViewAsType(source, R.id.ivBigBackground, "field 'ivBigBackground'", ImageView.class);
    target.nsvScroll = Utils.findRequiredViewAsType(source, R.id.nsvScroll, "field 'nsvScroll'", NestedScrollView.class);
    target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pbProgress, "field 'pbProgress'", ProgressBar.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvPassword, "field 'tvPassword' and method 'onPassword'");
    target.tvPassword = Utils.castView(view, R.id.tvPassword, "field 'tvPassword'", TextView.class);
    tvPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.swNotifications, "field 'swNotifications' and method 'onNotificationChecked'");
    target.swNotifications = Utils.castView(view, R.id.swNotifications, "field 'swNotifications'", SwitchMaterial.class);
    swNotificationsView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onNotificationChecked(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.swShowAge, "field 'swShowAge' and method 'onAgeChecked'");
    target.swShowAge = Utils.castView(view, R.id.swShowAge, "field 'swShowAge'", SwitchMaterial.class);
    swShowAgeView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onAgeChecked(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.swOnline, "field 'swOnline' and method 'onOnlineChecked'");
    target.swOnline = Utils.castView(view, R.id.swOnline, "field 'swOnline'", SwitchMaterial.class);
    swOnlineView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onOnlineChecked(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.swVideoCalls, "field 'swVideoCalls' and method 'onVideoCallsChanged'");
    target.swVideoCalls = Utils.castView(view, R.id.swVideoCalls, "field 'swVideoCalls'", SwitchMaterial.class);
    swVideoCallsView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onVideoCallsChanged(p0, p1);
      }
    });
    // The save button and the progress bar bound just after it are separate fields; this binding
    // only routes the tap to onSave().
    view = Utils.findRequiredView(source, R.id.btnSave, "field 'btnSave' and method 'onSave'");
    target.btnSave = Utils.castView(view, R.id.btnSave, "field 'btnSave'", MaterialButton.class);
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSave();
      }
    });
    target.pbSave = Utils.findRequiredViewAsType(source, R.id.pbSave, "field 'pbSave'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.tvDeleteAccount, "field 'tvDeleteAccount' and method 'onDeleteaccountClick'");
    target.tvDeleteAccount = Utils.castView(view, R.id.tvDeleteAccount, "field 'tvDeleteAccount'", TextView.class);
    tvDeleteAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDeleteaccountClick();
      }
    });
    // The resource id and target field are spelled tvManageSubscribtion, while the private holder
    // is named tvManageSubscriptionView; the id must match the layout exactly.
    view = Utils.findRequiredView(source, R.id.tvManageSubscribtion, "field 'tvManageSubscribtion' and method 'onMenageSubscriptionClick'");
    target.tvManageSubscribtion = Utils.castView(view, R.id.tvManageSubscribtion, "field 'tvManageSubscribtion'", TextView.class);
    tvManageSubscriptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMenageSubscriptionClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTermsAndConditions, "field 'tvTermsAndConditions' and method 'onTermsClick'");
    target.tvTermsAndConditions = Utils.castView(view, R.id.tvTermsAndConditions, "field 'tvTermsAndConditions'", TextView.class);
    tvTermsAndConditionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTermsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPrivacyPolicy, "field 'tvPrivacyPolicy' and method 'onPrivacyClick'");
    target.tvPrivacyPolicy = Utils.castView(view, R.id.tvPrivacyPolicy, "field 'tvPrivacyPolicy'", TextView.class);
    tvPrivacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPrivacyClick();
      }
    });
    target.rlVideoCalls = Utils.findRequiredViewAsType(source, R.id.rlVideoCalls, "field 'rlVideoCalls'", RelativeLayout.class);
    target.rlRequests = Utils.findRequiredViewAsType(source, R.id.rlRequests, "field 'rlRequests'", RelativeLayout.class);
    // Each of the three request buttons calls its own handler rather than one shared method, so a
    // new option needs its own field, listener and unbind step.
    view = Utils.findRequiredView(source, R.id.btnMale, "field 'btnMale' and method 'onMaleRequestChanged'");
    target.btnMale = Utils.castView(view, R.id.btnMale, "field 'btnMale'", AppCompatButton.class);
    btnMaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMaleRequestChanged();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFemale, "field 'btnFemale' and method 'onFemaleRequestChanged'");
    target.btnFemale = Utils.castView(view, R.id.btnFemale, "field 'btnFemale'", AppCompatButton.class);
    btnFemaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onFemaleRequestChanged();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnOther, "field 'btnOther' and method 'onOtherRequestChanged'");
    target.btnOther = Utils.castView(view, R.id.btnOther, "field 'btnOther'", AppCompatButton.class);
    btnOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onOtherRequestChanged();
      }
    });
    view = Utils.findRequiredView(source, R.id.mcvBecomePremiumUser, "field 'mcvBecomePremiumUser' and method 'onBecomePremiumUser'");
    target.mcvBecomePremiumUser = Utils.castView(view, R.id.mcvBecomePremiumUser, "field 'mcvBecomePremiumUser'", MaterialCardView.class);
    mcvBecomePremiumUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBecomePremiumUser();
      }
    });
    // Here the handler has the same name as the field it is bound to: mcvBecomeVerifiedUser is
    // both the card field and the method called on tap.
    view = Utils.findRequiredView(source, R.id.mcvBecomeVerifiedUser, "field 'mcvBecomeVerifiedUser' and method 'mcvBecomeVerifiedUser'");
    target.mcvBecomeVerifiedUser = Utils.castView(view, R.id.mcvBecomeVerifiedUser, "field 'mcvBecomeVerifiedUser'", MaterialCardView.class);
    mcvBecomeVerifiedUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.mcvBecomeVerifiedUser();
      }
    });
    target.tvTitleSubscription = Utils.findRequiredViewAsType(source, R.id.tvTitleSubscription, "field 'tvTitleSubscription'", TextView.class);
    target.tvDescSubscription = Utils.findRequiredViewAsType(source, R.id.tvDescSubscription, "field 'tvDescSubscription'", TextView.class);
    // These three views are bound only for clicks. No activity field receives them, which is why
    // they are absent from the field-nulling list in unbind().
    view = Utils.findRequiredView(source, R.id.tvContackSupport, "method 'onContactSupportClick'");
    tvContactSupportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onContactSupportClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBlockedUsers, "method 'onBlockedList'");
    tvBlockedUsersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBlockedList();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLogout, "method 'logout'");
    tvLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.logout();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied into a local and the field is cleared before any other work, so a
    // second unbind() call hits the null check and throws.
    MyProfileSettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields drops its references to the inflated views, so the activity
    // keeps no stale view after unbinding.
    target.ivBack = null;
    target.ivbtnSub = null;
    target.ivBigBackground = null;
    target.nsvScroll = null;
    target.pbProgress = null;
    target.etEmail = null;
    target.tvPassword = null;
    target.swNotifications = null;
    target.swShowAge = null;
    target.swOnline = null;
    target.swVideoCalls = null;
    target.btnSave = null;
    target.pbSave = null;
    target.tvDeleteAccount = null;
    target.tvManageSubscribtion = null;
    target.tvTermsAndConditions = null;
    target.tvPrivacyPolicy = null;
    target.rlVideoCalls = null;
    target.rlRequests = null;
    target.btnMale = null;
    target.btnFemale = null;
    target.btnOther = null;
    target.mcvBecomePremiumUser = null;
    target.mcvBecomeVerifiedUser = null;
    target.tvTitleSubscription = null;
    target.tvDescSubscription = null;

    // Removing each listener breaks the link from the view back to the activity, because every
    // anonymous listener captures the target.
    ivBackView.setOnClickListener(null);
    ivBackView = null;

    tvPasswordView.setOnClickListener(null);
    tvPasswordView = null;

    ((CompoundButton) swNotificationsView).setOnCheckedChangeListener(null);
    swNotificationsView = null;

    ((CompoundButton) swShowAgeView).setOnCheckedChangeListener(null);
    swShowAgeView = null;

    ((CompoundButton) swOnlineView).setOnCheckedChangeListener(null);
    swOnlineView = null;

    ((CompoundButton) swVideoCallsView).setOnCheckedChangeListener(null);
    swVideoCallsView = null;

    btnSaveView.setOnClickListener(null);
    btnSaveView = null;

    tvDeleteAccountView.setOnClickListener(null);
    tvDeleteAccountView = null;

    tvManageSubscriptionView.setOnClickListener(null);
    tvManageSubscriptionView = null;

    tvTermsAndConditionsView.setOnClickListener(null);
    tvTermsAndConditionsView = null;

    tvPrivacyPolicyView.setOnClickListener(null);
    tvPrivacyPolicyView = null;

    btnMaleView.setOnClickListener(null);
    btnMaleView = null;

    btnFemaleView.setOnClickListener(null);
    btnFemaleView = null;

    btnOtherView.setOnClickListener(null);
    btnOtherView = null;

    mcvBecomePremiumUserView.setOnClickListener(null);
    mcvBecomePremiumUserView = null;

    mcvBecomeVerifiedUserView.setOnClickListener(null);
    mcvBecomeVerifiedUserView = null;

    // Views bound only for clicks still have their listeners removed here, even though the
    // activity has no field for them.
    tvContactSupportView.setOnClickListener(null);
    tvContactSupportView = null;

    tvBlockedUsersView.setOnClickListener(null);
    tvBlockedUsersView = null;

    tvLogoutView.setOnClickListener(null);
    tvLogoutView = null;
  }
}
