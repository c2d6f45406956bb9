/*
 * Binds views for Onboarding3Fragment. The constructor sets lavAnimation and tvOnBoardingText from
 * views found by id under the root, failing if a view is missing or not of the expected class.
 * unbind clears both.
 */
package evmenix.com.evmenix.views.onboarding;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

import evmenix.com.evmenix.R;

public class Onboarding3Fragment_ViewBinding implements Unbinder {
    private Onboarding3Fragment target;

    public Onboarding3Fragment_ViewBinding(Onboarding3Fragment target, View source) {
        this.target = target;

        target.lavAnimation = Utils.findRequiredViewAsType(source, R.id.lavAnimation, "field 'lavAnimation'", LottieAnimationView.class);
        target.tvOnBoardingText = Utils.findRequiredViewAsType(source, R.id.tvOnBoardingText, "field 'tvOnBoardingText'", TextView.class);
    }

    @Override
    public void unbind() {
        // Nulling target after reading it turns a second unbind into an IllegalStateException.
        Onboarding3Fragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lavAnimation = null;
        target.tvOnBoardingText = null;
    }
}
