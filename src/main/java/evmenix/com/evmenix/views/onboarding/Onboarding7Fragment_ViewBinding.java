/*
 * Binds the two view fields of Onboarding7Fragment from an inflated view and clears them again on
 * unbind.
 */
package evmenix.com.evmenix.views.onboarding;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

import evmenix.com.evmenix.R;

public class Onboarding7Fragment_ViewBinding implements Unbinder {
  private Onboarding7Fragment target;

  public Onboarding7Fragment_ViewBinding(Onboarding7Fragment target, View source) {
    // Either lookup fails at bind time if the id is absent from the layout or the view has another
    // type.
    this.target = target;
    target.lavAnimation = Utils.findRequiredViewAsType(source, R.id.lavAnimation, "field 'lavAnimation'", LottieAnimationView.class);
    target.tvOnBoardingText = Utils.findRequiredViewAsType(source, R.id.tvOnBoardingText, "field 'tvOnBoardingText'", TextView.class);
  }

  @Override
  public void unbind() {
    Onboarding7Fragment target = this.target;
    // Clearing target before the fields makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lavAnimation = null;
    target.tvOnBoardingText = null;
  }
}
