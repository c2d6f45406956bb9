/*
 * Connects a UserProfile screen's view fields and click handlers to views found by id under a root
 * view, and undoes that connection in unbind. The constructor finds each required view and casts
 * it to the field's type. It stores the view on the target, and for clickable views it attaches a
 * DebouncingOnClickListener that calls a method on the target. Those clickable views are also kept
 * in private fields, so unbind can detach their listeners later. unbind may run only once, because
 * it clears target first and a second call throws.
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.rbrooks.indefinitepagerindicator.IndefinitePagerIndicator;

import de.hdodenhof.circleimageview.CircleImageView;

import evmenix.com.evmenix.R;

public class UserProfile_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind; null means the bindings are already cleared, which unbind
   * checks before doing anything.
   */
  private UserProfile target;

  /**
   * Each of these view fields exists only so unbind can remove the click listener it attached;
   * they are not read anywhere else.
   */
  private View viewIvMore;

  private View viewFabConnection;

  private View viewBtnMap;

  private View viewIvTranslate;

  private View viewBtnFunFacts;

  private View viewIvShare;

  private View viewIvBack;

  public UserProfile_ViewBinding(UserProfile target) {
    // Searches the window's decor view, so the activity's content view must already be set before
    // this runs, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public UserProfile_ViewBinding(final UserProfile target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found, cast into the target's field, remembered for
    // unbind, then given its listener.
    View view;
    // A missing id makes the required lookup throw, and the quoted text names the field so the
    // failure points at it.
    target.vpMyImages = Utils.findRequiredViewAsType(source, R.id.vpMyImages, "field 'vpMyImages'", ViewPager.class);
    target.ivPin = Utils.findRequiredViewAsType(source, R.id.ivPin, "field 'ivPin'", ImageView.class);
    target.diDots = Utils.findRequiredViewAsType(source, R.id.diDots, "field 'diDots'", IndefinitePagerIndicator.class);
    target.tvCountryGenderAge = Utils.findRequiredViewAsType(source, R.id.tvCountryGenderAge, "field 'tvCountryGenderAge'", TextView.class);
    target.tvAboutMeDesc = Utils.findRequiredViewAsType(source, R.id.tvAboutMeDesc, "field 'tvAboutMeDesc'", TextView.class);
    target.tvCurrentPlace = Utils.findRequiredViewAsType(source, R.id.tvCurrentPlace, "field 'tvCurrentPlace'", TextView.class);
    target.tvNextPlace = Utils.findRequiredViewAsType(source, R.id.tvNextPlace, "field 'tvNextPlace'", TextView.class);
    target.llMidButtons = Utils.findRequiredViewAsType(source, R.id.llMidButtons, "field 'llMidButtons'", LinearLayout.class);
    // The description names both the field and the handler method, because this one view serves
    // both.
    view = Utils.findRequiredView(source, R.id.ivMore, "field 'ivMore' and method 'onOptionsClick'");
    target.ivMore = Utils.castView(view, R.id.ivMore, "field 'ivMore'", ImageView.class);
    viewIvMore = view;
    // The debouncing listener ignores further clicks until the main thread re-enables clicking, so
    // a fast double tap calls onOptionsClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOptionsClick();
      }
    });
    target.rvLangSpeaks = Utils.findRequiredViewAsType(source, R.id.rvLangSpeaks, "field 'rvLangSpeaks'", RecyclerView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tvUsername, "field 'tvUsername'", TextView.class);
    target.tvSpeaks = Utils.findRequiredViewAsType(source, R.id.tvSpeaks, "field 'tvSpeaks'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fabConnection, "field 'fabConnection' and method 'onConnectionClick'");
    target.fabConnection = Utils.castView(view, R.id.fabConnection, "field 'fabConnection'", FloatingActionButton.class);
    viewFabConnection = view;
    // Tapping the floating button goes to the target's onConnectionClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConnectionClick();
      }
    });
    target.ivCountry = Utils.findRequiredViewAsType(source, R.id.ivCountry, "field 'ivCountry'", CircleImageView.class);
    target.tvLangWants = Utils.findRequiredViewAsType(source, R.id.tvLangWants, "field 'tvLangWants'", TextView.class);
    target.tvVerified = Utils.findRequiredViewAsType(source, R.id.tvVerified, "field 'tvVerified'", TextView.class);
    target.rvLangWants = Utils.findRequiredViewAsType(source, R.id.rvLangWants, "field 'rvLangWants'", RecyclerView.class);
    target.pbLink = Utils.findRequiredViewAsType(source, R.id.pbLink, "field 'pbLink'", ProgressBar.class);
    target.ivBigBackground = Utils.findRequiredViewAsType(source, R.id.ivBigBackground, "field 'ivBigBackground'", ImageView.class);
    target.mcvAboutMe = Utils.findRequiredViewAsType(source, R.id.mcvAboutMe, "field 'mcvAboutMe'", MaterialCardView.class);
    view = Utils.findRequiredView(source, R.id.btnMap, "field 'btnMap' and method 'onMapClick'");
    target.btnMap = Utils.castView(view, R.id.btnMap, "field 'btnMap'", MaterialButton.class);
    viewBtnMap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMapClick();
      }
    });
    target.ivPlane = Utils.findRequiredViewAsType(source, R.id.ivPlane, "field 'ivPlane'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivTranslate, "field 'ivTranslate' and method 'onTranslateAboutMeClick'");
    target.ivTranslate = Utils.castView(view, R.id.ivTranslate, "field 'ivTranslate'", ImageView.class);
    viewIvTranslate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTranslateAboutMeClick();
      }
    });
    target.pbTranslate = Utils.findRequiredViewAsType(source, R.id.pbTranslate, "field 'pbTranslate'", ProgressBar.class);
    // The fun-facts button is routed to onCountryClick, not to a method named after the button.
    view = Utils.findRequiredView(source, R.id.btnFunFacts, "field 'btnFunFacts' and method 'onCountryClick'");
    target.btnFunFacts = Utils.castView(view, R.id.btnFunFacts, "field 'btnFunFacts'", MaterialButton.class);
    viewBtnFunFacts = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCountryClick();
      }
    });
    // vBackground is kept as a plain View, so no cast is needed.
    target.vBackground = Utils.findRequiredView(source, R.id.vBackground, "field 'vBackground'");
    target.rlAdRoot = Utils.findRequiredViewAsType(source, R.id.rlAdRoot, "field 'rlAdRoot'", RelativeLayout.class);
    // ivShare and ivBack have no field on the target; they are looked up only to attach their
    // click handlers, and the view fields here are their only references.
    view = Utils.findRequiredView(source, R.id.ivShare, "method 'shareProfile'");
    viewIvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'btnBack'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnBack();
      }
    });
  }

  @Override
  public void unbind() {
    // target is copied to a local and this.target is cleared first, so a repeated unbind throws
    // instead of clearing everything again.
    UserProfile target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every view field the constructor set on the target is set back to null, so the screen holds
    // no views after unbind.
    target.vpMyImages = null;
    target.ivPin = null;
    target.diDots = null;
    target.tvCountryGenderAge = null;
    target.tvAboutMeDesc = null;
    target.tvCurrentPlace = null;
    target.tvNextPlace = null;
    target.llMidButtons = null;
    target.ivMore = null;
    target.rvLangSpeaks = null;
    target.tvUsername = null;
    target.tvSpeaks = null;
    target.fabConnection = null;
    target.ivCountry = null;
    target.tvLangWants = null;
    target.tvVerified = null;
    target.rvLangWants = null;
    target.pbLink = null;
    target.ivBigBackground = null;
    target.mcvAboutMe = null;
    target.btnMap = null;
    target.ivPlane = null;
    target.ivTranslate = null;
    target.pbTranslate = null;
    target.btnFunFacts = null;
    target.vBackground = null;
    target.rlAdRoot = null;

    // Removing each listener drops the anonymous class that refers to the target; the view
    // reference is then released.
    viewIvMore.setOnClickListener(null);
    viewIvMore = null;
    viewFabConnection.setOnClickListener(null);
    viewFabConnection = null;
    viewBtnMap.setOnClickListener(null);
    viewBtnMap = null;
    viewIvTranslate.setOnClickListener(null);
    viewIvTranslate = null;
    viewBtnFunFacts.setOnClickListener(null);
    viewBtnFunFacts = null;
    viewIvShare.setOnClickListener(null);
    viewIvShare = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
