/*
 * Binds views for Onboarding5Fragment. The constructor assigns lavAnimation and tvOnBoardingText
 * from views found by id under the root, failing if one is missing or of another class. unbind
 * sets both back to null.
 */
package evmenix.com.evmenix.views.onboarding;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

import evmenix.com.evmenix.R;

public class Onboarding5Fragment_ViewBinding implements Unbinder {
    private Onboarding5Fragment target;

    public Onboarding5Fragment_ViewBinding(Onboarding5Fragment target, View source) {
        this.target = target;

        target.lavAnimation = Utils.findRequiredViewAsType(source, R.id.lavAnimation, "field 'lavAnimation'", LottieAnimationView.class);
        target.tvOnBoardingText = Utils.findRequiredViewAsType(source, R.id.tvOnBoardingText, "field 'tvOnBoardingText'", TextView.class);
    }

    @Override
    public void unbind() {
        // target is cleared after being read, so a second unbind throws IllegalStateException
        // instead of repeating the work.
        Onboarding5Fragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lavAnimation = null;
        target.tvOnBoardingText = null;
    }
}
