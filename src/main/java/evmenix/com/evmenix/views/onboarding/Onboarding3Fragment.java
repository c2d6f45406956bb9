/*
 * Drives a third onboarding page from StartLottieEvent messages on the default EventBus. The
 * fragment listens only between onStart and onStop, so any event posted outside that window has no
 * effect on it. Its two views are bound in onCreateView and its fade-in is loaded in
 * onViewCreated, both before registration. The handler therefore never finds them unset, and it
 * switches the page between playing and reset.
 */
package evmenix.com.evmenix.views.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import events.StartLottieEvent;

import evmenix.com.evmenix.R;

/**
 * Onboarding page 3. It plays on StartLottieEvent position 3 and resets on positions 2 and 4, the adjacent
 * pages. Other positions do nothing.
 */
public class Onboarding3Fragment extends Fragment {

    @BindView(R.id.lavAnimation)
    LottieAnimationView lavAnimation;
    @BindView(R.id.tvOnBoardingText)
    TextView tvOnBoardingText;

    /**
     * Loaded in onViewCreated and restarted on each show. It is null until the view exists.
     */
    Animation fadeInAnimation;

    /**
     * Gives the fragment an empty Bundle as arguments, so getArguments() is not null.
     */
    public static Onboarding3Fragment newInstance() {

        Onboarding3Fragment fragment = new Onboarding3Fragment();

        Bundle args = new Bundle();

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_onboarding3, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Balanced by unregister in onStop. Registering twice without unregistering makes EventBus
        // throw.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        fadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
    }

    /**
     * ThreadMode.MAIN makes EventBus call this on the main thread, where touching views is
     * allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartLottieEvent(StartLottieEvent event) {

        // Position 3 shows this page. Positions 2 and 4 mean a neighbour is shown, so the text is hidden
        // and the animation rewound.
        if (event.position == 3) {
            // The fade and the VISIBLE change happen in one main-thread pass, so the first drawn
            // frame of the text already has the fade applied.
            lavAnimation.playAnimation();
            tvOnBoardingText.startAnimation(fadeInAnimation);
            tvOnBoardingText.setVisibility(View.VISIBLE);
        } else if (event.position == 4 || event.position == 2) {
            // INVISIBLE keeps the text's layout space. Rewinding the Lottie to progress 0 leaves
            // its first frame showing until position 3 arrives again.
            tvOnBoardingText.setVisibility(View.INVISIBLE);
            lavAnimation.setProgress(0f);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }
}
