/*
 * Runs a looping intro animation. Once the view exists, the welcome layout slides down, and when
 * that ends the four circles fade in one after another, then fade out in reverse order, then fade
 * in again. The fade-in and fade-out methods start each other from animator listeners, so the loop
 * needs no timer or handler. The first fade-in also fades in the logo layout. Each pass builds new
 * ObjectAnimators on the alpha of the views bound by ButterKnife, so those fields must be bound
 * before any animation starts.
 */
package evmenix.com.evmenix.views.onboarding;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import evmenix.com.evmenix.R;

public class OldFirstOnBoardingFragment extends Fragment {

    /**
     * circle1 to circle4 and the two layouts below are set by
     * OldFirstOnBoardingFragment_ViewBinding when onCreateView binds. They are null before that
     * and after unbind.
     */
    @BindView(R.id.circle1)
    ImageView circle1;
    @BindView(R.id.circle2)
    ImageView circle2;
    @BindView(R.id.circle3)
    ImageView circle3;
    @BindView(R.id.circle4)
    ImageView circle4;
    /**
     * Made visible and slid down in onViewCreated. The end of its slide starts the first circle
     * fade-in.
     */
    @BindView(R.id.rlWelcomeLinguados)
    RelativeLayout rlWelcomeLinguados;
    /**
     * Shown only by showLogo, and only when its visibility is INVISIBLE as a fade-in begins.
     */
    @BindView(R.id.rlLingLogo)
    RelativeLayout rlLingLogo;

    /**
     * Attaches an empty Bundle, so getArguments() returns a Bundle rather than null.
     */
    public static OldFirstOnBoardingFragment newInstance() {

        OldFirstOnBoardingFragment fragment = new OldFirstOnBoardingFragment();

        Bundle args = new Bundle();

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Staggers by start delay, not by chaining. All four animators start at once, each lasting 500
     * ms, with delays of 0, 500, 1000 and 1500 ms, so circle4 is opaque at 500 ms and circle1 at
     * 2000 ms.
     */
    private void fadeInCircles() {

        final ObjectAnimator oa4 = ObjectAnimator.ofFloat(circle4, "alpha", 0f, 1f);
        oa4.setDuration(500);

        ObjectAnimator oa3 = ObjectAnimator.ofFloat(circle3, "alpha", 0f, 1f);
        oa3.setDuration(500);
        oa3.setStartDelay(500);

        ObjectAnimator oa2 = ObjectAnimator.ofFloat(circle2, "alpha", 0f, 1f);
        oa2.setDuration(500);
        oa2.setStartDelay(1000);

        ObjectAnimator oa1 = ObjectAnimator.ofFloat(circle1, "alpha", 0f, 1f);
        oa1.setDuration(500);
        oa1.setStartDelay(1500);
        // circle1 finishes last, at about 2000 ms, and its end hands over to the fade-out, which
        // keeps the loop going.
        oa1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                startFadeOutCircles(OldFirstOnBoardingFragment.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // The earliest animator's start brings in the logo at the same moment the first circle
        // begins to appear.
        oa4.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // showLogo sets the logo VISIBLE, so this check lets it fade in on the first pass
                // only, not on every loop.
                if(rlLingLogo.getVisibility() == View.INVISIBLE) {
                    showLogoAnimation(OldFirstOnBoardingFragment.this);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // The start order here does not matter, because the start delays alone fix the sequence.
        oa4.start();
        oa3.start();
        oa2.start();
        oa1.start();

    }

    /**
     * Reverses fadeInCircles. circle1 fades at once, then circle2, circle3 and circle4 after 500,
     * 1000 and 1500 ms, so circle4 is transparent at about 2000 ms and one full in-and-out cycle
     * takes about 4000 ms.
     */
    private void fadeOutCircles() {

        ObjectAnimator oa4 = ObjectAnimator.ofFloat(circle4, "alpha", 1f, 0f);
        oa4.setDuration(500);
        oa4.setStartDelay(1500);

        ObjectAnimator oa3 = ObjectAnimator.ofFloat(circle3, "alpha", 1f, 0f);
        oa3.setDuration(500);
        oa3.setStartDelay(1000);

        ObjectAnimator oa2 = ObjectAnimator.ofFloat(circle2, "alpha", 1f, 0f);
        oa2.setDuration(500);
        oa2.setStartDelay(500);

        ObjectAnimator oa1 = ObjectAnimator.ofFloat(circle1, "alpha", 1f, 0f);
        oa1.setDuration(500);

        oa1.start();
        oa2.start();
        oa3.start();
        oa4.start();

        // Only circle4's animator, the last to finish, gets a listener, so each fade-out pass
        // starts one fade-in.
        oa4.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Closes the loop by fading the circles back in, while the view that runs it is
                // still the fragment's view.
                if (getView() != null && ((ObjectAnimator) animation).getTarget() == circle4) {
                    startFadeInCircles(OldFirstOnBoardingFragment.this);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * This and the two static methods below only forward to the private methods. The anonymous
     * listeners pass OldFirstOnBoardingFragment.this to them.
     */
    static void startFadeInCircles(OldFirstOnBoardingFragment fragment) {
        fragment.fadeInCircles();
    }

    static void startFadeOutCircles(OldFirstOnBoardingFragment fragment) {
        fragment.fadeOutCircles();
    }

    /**
     * Sets the logo VISIBLE first so the 1000 ms alpha fade from 0 to 1 can be seen. This also
     * makes the check in fadeInCircles false on later passes.
     */
    private void showLogo() {
        rlLingLogo.setVisibility(View.VISIBLE);
        ObjectAnimator oa = ObjectAnimator.ofFloat(rlLingLogo, "alpha", 0f, 1f);
        oa.setDuration(1000);
        oa.start();
    }

    static void showLogoAnimation(OldFirstOnBoardingFragment fragment) {
        fragment.showLogo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_first_on_boarding, container, false);
        // Fills the six @BindView fields through the binding class. onViewCreated relies on them
        // being set here.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Made visible before the slide starts so the movement is seen.
        rlWelcomeLinguados.setVisibility(View.VISIBLE);

        // Overrides the resource's interpolator and duration in code, so the slide takes 1200 ms
        // and slows toward its end whatever slide_down defines.
        Animation slideDown = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
        slideDown.setInterpolator(new DecelerateInterpolator());
        slideDown.setDuration(1200);
        slideDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The circle loop starts only after the slide finishes, about 1200 ms after the
                // view is created.
                startFadeInCircles(OldFirstOnBoardingFragment.this);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        rlWelcomeLinguados.startAnimation(slideDown);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }
}
