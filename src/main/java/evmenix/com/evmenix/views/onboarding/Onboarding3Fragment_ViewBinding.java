package evmenix.com.evmenix.views.onboarding;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import binding.ButterKnifeUtils;

import com.airbnb.lottie.LottieAnimationView;

import evmenix.com.evmenix.R;

/**
 * Fills lavAnimation and tvOnBoardingText from fragment_onboarding3 by id and type. The fields are
 * set directly, so they stay non-private.
 */
public class Onboarding3Fragment_ViewBinding implements Unbinder {
    private Onboarding3Fragment target;

    public Onboarding3Fragment_ViewBinding(Onboarding3Fragment target, View source) {
        this.target = target;

        target.lavAnimation = ButterKnifeUtils.findViewAsType(source, R.id.lavAnimation, "field 'lavAnimation'", LottieAnimationView.class);
        target.tvOnBoardingText = ButterKnifeUtils.findViewAsType(source, R.id.tvOnBoardingText, "field 'tvOnBoardingText'", TextView.class);
    }
}
