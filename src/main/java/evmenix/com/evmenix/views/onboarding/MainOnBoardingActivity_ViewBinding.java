package evmenix.com.evmenix.views.onboarding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import c2.b_2;
import c2.c_2;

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
   * Each handler calls a public method of MainOnBoardingActivity. Renaming go, goReverse,
   * onBtnEmailClick or onBtnFacebookClick there needs the same change here.
   */
  public MainOnBoardingActivity_ViewBinding(final MainOnBoardingActivity target, View source) {
    this.target = target;

    target.vpOnboarding = c_2.d(source, R.id.vpOnboarding, "field 'vpOnboarding'", ViewPager.class);
    View view;
    // viewBlur is bound as a plain View, so no type is checked. A tap on it runs goReverse, the
    // same path Back takes while the login panel is shown.
    view = c_2.c(source, R.id.viewBlur, "field 'viewBlur' and method 'goReverse'");
    target.viewBlur = view;
    viewBlurView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void c(View view) {
        target.goReverse();
      }
    });
    view = c_2.c(source, R.id.btnGoEvmenix, "field 'btnGoEvmenix' and method 'go'");
    target.btnGoEvmenix = c_2.a(view, R.id.btnGoEvmenix, "field 'btnGoEvmenix'", MaterialButton.class);
    btnGoEvmenixView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void c(View view) {
        target.go();
      }
    });
    // rlLogin and tvTermsPolicy get fields only. Their clickable and focus state is switched in go
    // and goReverse.
    target.rlLogin = c_2.d(source, R.id.rlLogin, "field 'rlLogin'", RelativeLayout.class);
    target.tvTermsPolicy = c_2.d(source, R.id.tvTermsPolicy, "field 'tvTermsPolicy'", TextView.class);
    view = c_2.c(source, R.id.btnEmail, "field 'btnEmail' and method 'onBtnEmailClick'");
    target.btnEmail = c_2.a(view, R.id.btnEmail, "field 'btnEmail'", MaterialButton.class);
    btnEmailView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void c(View view) {
        target.onBtnEmailClick();
      }
    });
    view = c_2.c(source, R.id.btnFacebook, "field 'btnFacebook' and method 'onBtnFacebookClick'");
    target.btnFacebook = c_2.a(view, R.id.btnFacebook, "field 'btnFacebook'", MaterialButton.class);
    btnFacebookView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void c(View view) {
        target.onBtnFacebookClick();
      }
    });
    target.pbFacebook = c_2.d(source, R.id.pbFacebook, "field 'pbFacebook'", ProgressBar.class);
    target.ipiDots = c_2.d(source, R.id.ipiDots, "field 'ipiDots'", IndefinitePagerIndicator.class);
  }

}
