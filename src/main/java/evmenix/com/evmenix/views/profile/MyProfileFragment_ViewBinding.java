/*
 * Connects a MyProfileFragment to its inflated layout. The constructor looks up each view by id in
 * the source hierarchy, casts it to the declared type and stores it in the matching fragment
 * field. For six of those views it also installs a debouncing click listener that calls a fragment
 * method. The target and those six views are kept so that unbind() can null the fragment's fields
 * and detach the listeners. The constructor must run before the fragment reads any bound field,
 * and unbind() may run only once per instance.
 */
package evmenix.com.evmenix.views.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.rbrooks.indefinitepagerindicator.IndefinitePagerIndicator;

import evmenix.com.evmenix.R;

public class MyProfileFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the bindings; unbind() sets this to null, and that null is how a second
   * unbind() call is detected.
   */
  private MyProfileFragment target;

  /**
   * Holds the about-me card for as long as it is bound, so unbind() can remove its click listener.
   * The five fields below serve the same purpose for the other clickable views.
   */
  private View aboutMeView;

  private View settingsView;

  private View editProfileView;

  private View editSpeaksView;

  private View editLookingForView;

  private View goPremiumView;

  /**
   * Each required lookup throws if the id is missing from source or the view has a different type,
   * so a layout change that drops or retypes one of these ids fails here, at bind time, rather
   * than later.
   */
  public MyProfileFragment_ViewBinding(final MyProfileFragment target, View source) {
    this.target = target;

    // Reused for every view that needs both a field and a click listener: the untyped View is cast
    // into the field and then also kept in one of the listener fields.
    View view;
    target.rlMyProfile = Utils.findRequiredViewAsType(source, R.id.rlMyProfile, "field 'rlMyProfile'", RelativeLayout.class);
    target.vpMyImages = Utils.findRequiredViewAsType(source, R.id.vpMyImages, "field 'vpMyImages'", ViewPager.class);
    target.diDots = Utils.findRequiredViewAsType(source, R.id.diDots, "field 'diDots'", IndefinitePagerIndicator.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tvUsername, "field 'tvUsername'", TextView.class);
    target.tvCountryGenderAge = Utils.findRequiredViewAsType(source, R.id.tvCountryGenderAge, "field 'tvCountryGenderAge'", TextView.class);
    target.tvCurrentPlace = Utils.findRequiredViewAsType(source, R.id.tvCurrentPlace, "field 'tvCurrentPlace'", TextView.class);
    target.tvNextPlace = Utils.findRequiredViewAsType(source, R.id.tvNextPlace, "field 'tvNextPlace'", TextView.class);
    target.llCurrentNextStop = Utils.findRequiredViewAsType(source, R.id.llCurrentNextStop, "field 'llCurrentNextStop'", LinearLayout.class);
    // Clickable views are found and cast in two steps, unlike the plain fields, because the uncast
    // View reference is the one stored for listener removal.
    view = Utils.findRequiredView(source, R.id.mcvAboutMe, "field 'mcvAboutMe' and method 'onAboutMeClick'");
    target.mcvAboutMe = Utils.castView(view, R.id.mcvAboutMe, "field 'mcvAboutMe'", MaterialCardView.class);
    aboutMeView = view;
    // The listener calls the fragment through the captured target, so it has to be detached in
    // unbind() or the view keeps a reference to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAboutMeClick();
      }
    });
    target.tvAboutMeDesc = Utils.findRequiredViewAsType(source, R.id.tvAboutMeDesc, "field 'tvAboutMeDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivSettings, "field 'ivSettings' and method 'onSettings'");
    target.ivSettings = Utils.castView(view, R.id.ivSettings, "field 'ivSettings'", ImageView.class);
    settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettings();
      }
    });
    // The layout id is fabEditProfile but the fragment field is floatingActionButton; the
    // description strings name the field, so that is the name error messages will show.
    view = Utils.findRequiredView(source, R.id.fabEditProfile, "field 'floatingActionButton' and method 'onEditProfile'");
    target.floatingActionButton = Utils.castView(view, R.id.fabEditProfile, "field 'floatingActionButton'", ExtendedFloatingActionButton.class);
    editProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditProfile();
      }
    });
    target.ivPlane = Utils.findRequiredViewAsType(source, R.id.ivPlane, "field 'ivPlane'", ImageView.class);
    target.mcvRewardInvite = Utils.findRequiredViewAsType(source, R.id.mcvRewardInvite, "field 'mcvRewardInvite'", MaterialCardView.class);
    target.pbTaskLoader = Utils.findRequiredViewAsType(source, R.id.pbTaskLoader, "field 'pbTaskLoader'", ProgressBar.class);
    target.ivCountry = Utils.findRequiredViewAsType(source, R.id.ivCountry, "field 'ivCountry'", ImageView.class);
    target.rvLangSpeaks = Utils.findRequiredViewAsType(source, R.id.rvLangSpeaks, "field 'rvLangSpeaks'", RecyclerView.class);
    target.tvSpeaks = Utils.findRequiredViewAsType(source, R.id.tvSpeaks, "field 'tvSpeaks'", TextView.class);
    target.tvCountryWants = Utils.findRequiredViewAsType(source, R.id.tvCountryWants, "field 'tvCountryWants'", TextView.class);
    target.rvLangWants = Utils.findRequiredViewAsType(source, R.id.rvLangWants, "field 'rvLangWants'", RecyclerView.class);
    target.rlDesiredLangs = Utils.findRequiredViewAsType(source, R.id.rlDesiredLangs, "field 'rlDesiredLangs'", RelativeLayout.class);
    target.ivBigBackground = Utils.findRequiredViewAsType(source, R.id.ivBigBackground, "field 'ivBigBackground'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvEditSpeaks, "field 'tvEditSpeaks' and method 'onEditLanguagesClick'");
    target.tvEditSpeaks = Utils.castView(view, R.id.tvEditSpeaks, "field 'tvEditSpeaks'", TextView.class);
    editSpeaksView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditLanguagesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvEditLookingFor, "field 'tvEditLookingFor' and method 'onEditDesiredLanguagesClick'");
    target.tvEditLookingFor = Utils.castView(view, R.id.tvEditLookingFor, "field 'tvEditLookingFor'", TextView.class);
    editLookingForView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditDesiredLanguagesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.mcvBecomePremiumUser, "field 'mcvBecomePremiumUser' and method 'onGoPremium'");
    // The view with this id is cast to MaterialButton, so the layout has to declare it with that
    // type or castView throws.
    target.mcvBecomePremiumUser = Utils.castView(view, R.id.mcvBecomePremiumUser, "field 'mcvBecomePremiumUser'", MaterialButton.class);
    goPremiumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGoPremium();
      }
    });
    target.tvVerified = Utils.findRequiredViewAsType(source, R.id.tvVerified, "field 'tvVerified'", TextView.class);
  }

  /**
   * Detaches everything attached by the constructor; afterwards the fragment's bound fields are
   * null and must not be read.
   */
  @Override
  public void unbind() {
    // Copies target into a local variable before nulling the field, so the remaining steps can
    // still reach the fragment.
    MyProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field first means that any later call to unbind() hits the exception above
    // instead of nulling the fields again.
    this.target = null;

    // Nulling each field drops the fragment's references to the view hierarchy, so the views can
    // be collected while the fragment instance lives on.
    target.rlMyProfile = null;
    target.vpMyImages = null;
    target.diDots = null;
    target.tvUsername = null;
    target.tvCountryGenderAge = null;
    target.tvCurrentPlace = null;
    target.tvNextPlace = null;
    target.llCurrentNextStop = null;
    target.mcvAboutMe = null;
    target.tvAboutMeDesc = null;
    target.ivSettings = null;
    target.floatingActionButton = null;
    target.ivPlane = null;
    target.mcvRewardInvite = null;
    target.pbTaskLoader = null;
    target.ivCountry = null;
    target.rvLangSpeaks = null;
    target.tvSpeaks = null;
    target.tvCountryWants = null;
    target.rvLangWants = null;
    target.rlDesiredLangs = null;
    target.ivBigBackground = null;
    target.tvEditSpeaks = null;
    target.tvEditLookingFor = null;
    target.mcvBecomePremiumUser = null;
    target.tvVerified = null;

    // Removing each stored listener breaks the link from the view to the anonymous listener that
    // captured the fragment; the stored reference is then dropped.
    aboutMeView.setOnClickListener(null);
    aboutMeView = null;

    settingsView.setOnClickListener(null);
    settingsView = null;

    editProfileView.setOnClickListener(null);
    editProfileView = null;

    editSpeaksView.setOnClickListener(null);
    editSpeaksView = null;

    editLookingForView.setOnClickListener(null);
    editLookingForView = null;

    goPremiumView.setOnClickListener(null);
    goPremiumView = null;
  }
}
