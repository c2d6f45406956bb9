/*
 * Connects a MainOnBoardingActivity to its layout. Views are looked up by id into the activity's
 * fields. The blur view and three buttons get click listeners that call goReverse, go,
 * onBtnEmailClick and onBtnFacebookClick. Views with listeners are also held here so that unbind
 * can remove those listeners, and unbind may run only once.
 */
package evmenix.com.evmenix.views.onboarding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.rbrooks.indefinitepagerindicator.IndefinitePagerIndicator;

import evmenix.com.evmenix.R;

public class MainOnBoardingActivity_ViewBinding implements Unbinder {
  private MainOnBoardingActivity target;

  private View viewBlurView;

  private View btnGoEvmenixView;

  private View btnEmailView;

  private View btnFacebookView;

  /**
   * With no source view given, the window's decor view is searched; it holds the activity's whole
   * content.
   */
  public MainOnBoardingActivity_ViewBinding(MainOnBoardingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainOnBoardingActivity_ViewBinding(final MainOnBoardingActivity target, View source) {
    this.target = target;

    target.vpOnboarding = Utils.findRequiredViewAsType(source, R.id.vpOnboarding, "field 'vpOnboarding'", ViewPager.class);
    View view;
    // No cast is needed here because the activity's viewBlur field is a plain View.
    view = Utils.findRequiredView(source, R.id.viewBlur, "field 'viewBlur' and method 'goReverse'");
    target.viewBlur = view;
    viewBlurView = view;
    // Tapping the blur layer behind the login panel calls goReverse, which closes the panel.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.goReverse();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnGoEvmenix, "field 'btnGoEvmenix' and method 'go'");
    target.btnGoEvmenix = Utils.castView(view, R.id.btnGoEvmenix, "field 'btnGoEvmenix'", MaterialButton.class);
    btnGoEvmenixView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.go();
      }
    });
    // rlLogin, tvTermsPolicy, pbFacebook and ipiDots get fields only, with no listeners.
    target.rlLogin = Utils.findRequiredViewAsType(source, R.id.rlLogin, "field 'rlLogin'", RelativeLayout.class);
    target.tvTermsPolicy = Utils.findRequiredViewAsType(source, R.id.tvTermsPolicy, "field 'tvTermsPolicy'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnEmail, "field 'btnEmail' and method 'onBtnEmailClick'");
    target.btnEmail = Utils.castView(view, R.id.btnEmail, "field 'btnEmail'", MaterialButton.class);
    btnEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBtnEmailClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFacebook, "field 'btnFacebook' and method 'onBtnFacebookClick'");
    target.btnFacebook = Utils.castView(view, R.id.btnFacebook, "field 'btnFacebook'", MaterialButton.class);
    btnFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBtnFacebookClick();
      }
    });
    target.pbFacebook = Utils.findRequiredViewAsType(source, R.id.pbFacebook, "field 'pbFacebook'", ProgressBar.class);
    target.ipiDots = Utils.findRequiredViewAsType(source, R.id.ipiDots, "field 'ipiDots'", IndefinitePagerIndicator.class);
  }

  @Override
  public void unbind() {
    MainOnBoardingActivity target = this.target;
    // Clearing target below makes a repeated unbind throw here instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpOnboarding = null;
    target.viewBlur = null;
    target.btnGoEvmenix = null;
    target.rlLogin = null;
    target.tvTermsPolicy = null;
    target.btnEmail = null;
    target.btnFacebook = null;
    target.pbFacebook = null;
    target.ipiDots = null;

    // Removing the listeners drops the anonymous classes that capture the activity, so the views
    // no longer keep it reachable.
    viewBlurView.setOnClickListener(null);
    viewBlurView = null;

    btnGoEvmenixView.setOnClickListener(null);
    btnGoEvmenixView = null;

    btnEmailView.setOnClickListener(null);
    btnEmailView = null;

    btnFacebookView.setOnClickListener(null);
    btnFacebookView = null;
  }
}
