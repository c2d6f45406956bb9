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

import binding.ViewClickListener;
import binding.ButterKnifeUtils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.rbrooks.indefinitepagerindicator.IndefinitePagerIndicator;

import evmenix.com.evmenix.R;

/**
 * Binds a MyProfileFragment's fields to views in its inflated layout and attaches the click
 * handlers. The description strings name the field, and for clickable views also the handler, that
 * each id belongs to.
 */
public class MyProfileFragment_ViewBinding implements Unbinder {
  private MyProfileFragment target;

  /**
   * These fields hold the views that get a click listener. The target's field holds a cast of the
   * same instance.
   */
  private View aboutMeView;

  private View settingsView;

  private View editProfileView;

  private View editSpeaksView;

  private View editLookingForView;

  private View goPremiumView;

  /**
   * The source must be the fragment's root view, and it must contain every id looked up below.
   * Clicks call the fragment directly through the captured target, so target must stay valid for
   * as long as these views can be clicked.
   */
  public MyProfileFragment_ViewBinding(final MyProfileFragment target, View source) {
    this.target = target;

    View view;
    target.rlMyProfile = ButterKnifeUtils.findRequiredViewAsType(source, R.id.rlMyProfile, "field 'rlMyProfile'", RelativeLayout.class);
    target.vpMyImages = ButterKnifeUtils.findRequiredViewAsType(source, R.id.vpMyImages, "field 'vpMyImages'", ViewPager.class);
    target.diDots = ButterKnifeUtils.findRequiredViewAsType(source, R.id.diDots, "field 'diDots'", IndefinitePagerIndicator.class);
    target.tvUsername = ButterKnifeUtils.findRequiredViewAsType(source, R.id.tvUsername, "field 'tvUsername'", TextView.class);
    target.tvCountryGenderAge = ButterKnifeUtils.findRequiredViewAsType(source, R.id.tvCountryGenderAge, "field 'tvCountryGenderAge'", TextView.class);
    target.tvCurrentPlace = ButterKnifeUtils.findRequiredViewAsType(source, R.id.tvCurrentPlace, "field 'tvCurrentPlace'", TextView.class);
    target.tvNextPlace = ButterKnifeUtils.findRequiredViewAsType(source, R.id.tvNextPlace, "field 'tvNextPlace'", TextView.class);
    target.llCurrentNextStop = ButterKnifeUtils.findRequiredViewAsType(source, R.id.llCurrentNextStop, "field 'llCurrentNextStop'", LinearLayout.class);
    // For clickable views the lookup is done once. That single View is cast into the target field,
    // kept here, and given the listener, so all three refer to the same instance.
    view = ButterKnifeUtils.findRequiredView(source, R.id.mcvAboutMe, "field 'mcvAboutMe' and method 'onAboutMeClick'");
    target.mcvAboutMe = ButterKnifeUtils.castView(view, R.id.mcvAboutMe, "field 'mcvAboutMe'", MaterialCardView.class);
    aboutMeView = view;
    // The listener only forwards to the fragment method. It ignores the clicked view it receives.
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onAboutMeClick();
      }
    });
    target.tvAboutMeDesc = ButterKnifeUtils.findRequiredViewAsType(source, R.id.tvAboutMeDesc, "field 'tvAboutMeDesc'", TextView.class);
    view = ButterKnifeUtils.findRequiredView(source, R.id.ivSettings, "field 'ivSettings' and method 'onSettings'");
    target.ivSettings = ButterKnifeUtils.castView(view, R.id.ivSettings, "field 'ivSettings'", ImageView.class);
    settingsView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettings();
      }
    });
    // The id and the field name differ: the view with id fabEditProfile is stored in
    // floatingActionButton.
    view = ButterKnifeUtils.findRequiredView(source, R.id.fabEditProfile, "field 'floatingActionButton' and method 'onEditProfile'");
    target.floatingActionButton = ButterKnifeUtils.castView(view, R.id.fabEditProfile, "field 'floatingActionButton'", ExtendedFloatingActionButton.class);
    editProfileView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditProfile();
      }
    });
    target.ivPlane = ButterKnifeUtils.findRequiredViewAsType(source, R.id.ivPlane, "field 'ivPlane'", ImageView.class);
    target.mcvRewardInvite = ButterKnifeUtils.findRequiredViewAsType(source, R.id.mcvRewardInvite, "field 'mcvRewardInvite'", MaterialCardView.class);
    target.pbTaskLoader = ButterKnifeUtils.findRequiredViewAsType(source, R.id.pbTaskLoader, "field 'pbTaskLoader'", ProgressBar.class);
    target.ivCountry = ButterKnifeUtils.findRequiredViewAsType(source, R.id.ivCountry, "field 'ivCountry'", ImageView.class);
    target.rvLangSpeaks = ButterKnifeUtils.findRequiredViewAsType(source, R.id.rvLangSpeaks, "field 'rvLangSpeaks'", RecyclerView.class);
    target.tvSpeaks = ButterKnifeUtils.findRequiredViewAsType(source, R.id.tvSpeaks, "field 'tvSpeaks'", TextView.class);
    target.tvCountryWants = ButterKnifeUtils.findRequiredViewAsType(source, R.id.tvCountryWants, "field 'tvCountryWants'", TextView.class);
    target.rvLangWants = ButterKnifeUtils.findRequiredViewAsType(source, R.id.rvLangWants, "field 'rvLangWants'", RecyclerView.class);
    target.rlDesiredLangs = ButterKnifeUtils.findRequiredViewAsType(source, R.id.rlDesiredLangs, "field 'rlDesiredLangs'", RelativeLayout.class);
    target.ivBigBackground = ButterKnifeUtils.findRequiredViewAsType(source, R.id.ivBigBackground, "field 'ivBigBackground'", ImageView.class);
    view = ButterKnifeUtils.findRequiredView(source, R.id.tvEditSpeaks, "field 'tvEditSpeaks' and method 'onEditLanguagesClick'");
    target.tvEditSpeaks = ButterKnifeUtils.castView(view, R.id.tvEditSpeaks, "field 'tvEditSpeaks'", TextView.class);
    editSpeaksView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditLanguagesClick();
      }
    });
    view = ButterKnifeUtils.findRequiredView(source, R.id.tvEditLookingFor, "field 'tvEditLookingFor' and method 'onEditDesiredLanguagesClick'");
    target.tvEditLookingFor = ButterKnifeUtils.castView(view, R.id.tvEditLookingFor, "field 'tvEditLookingFor'", TextView.class);
    editLookingForView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditDesiredLanguagesClick();
      }
    });
    view = ButterKnifeUtils.findRequiredView(source, R.id.mcvBecomePremiumUser, "field 'mcvBecomePremiumUser' and method 'onGoPremium'");
    // The layout element with this id must be a MaterialButton or a subclass of it, or the cast
    // fails.
    target.mcvBecomePremiumUser = ButterKnifeUtils.castView(view, R.id.mcvBecomePremiumUser, "field 'mcvBecomePremiumUser'", MaterialButton.class);
    goPremiumView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onGoPremium();
      }
    });
    target.tvVerified = ButterKnifeUtils.findRequiredViewAsType(source, R.id.tvVerified, "field 'tvVerified'", TextView.class);
  }
}
