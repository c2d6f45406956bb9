package evmenix.com.evmenix.views.onboarding;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import binding.ButterKnifeUtils;

import com.airbnb.lottie.LottieAnimationView;

import evmenix.com.evmenix.R;

/**
 * Fills lavAnimation and tvOnBoardingText from fragment_onboarding4 by id and type. The fields are
 * set directly, so they stay non-private.
 */
public class Onboarding4Fragment_ViewBinding implements Unbinder {
    private Onboarding4Fragment target;

    public Onboarding4Fragment_ViewBinding(Onboarding4Fragment target, View source) {
        this.target = target;

        target.lavAnimation = ButterKnifeUtils.findViewAsType(source, R.id.lavAnimation, "field 'lavAnimation'", LottieAnimationView.class);
        target.tvOnBoardingText = ButterKnifeUtils.findViewAsType(source, R.id.tvOnBoardingText, "field 'tvOnBoardingText'", TextView.class);
    }
}
