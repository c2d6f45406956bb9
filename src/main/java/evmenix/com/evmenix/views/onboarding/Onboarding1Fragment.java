/*
 * Shows one onboarding page whose Lottie animation and text are driven by StartLottieEvent
 * messages on the default EventBus, not by the fragment's own lifecycle. The fragment subscribes
 * only between onStart and onStop, so events posted while it is stopped are missed and it keeps
 * whatever state it was last left in. onCreateView binds the two views and onViewCreated loads the
 * fade-in. Both run before onStart, so the handler always finds them ready.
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
 * Onboarding page 1. It plays its Lottie and fades in its text on StartLottieEvent position 1. Positions 0 and
 * 2 reset it, and other positions do nothing.
 */
public class Onboarding1Fragment extends Fragment {

    @BindView(R.id.lavAnimation)
    LottieAnimationView lavAnimation;
    @BindView(R.id.tvOnBoardingText)
    TextView tvOnBoardingText;

    /**
     * Loaded from R.anim.fade_in once per view creation and restarted each time the page is shown.
     */
    Animation fadeInAnimation;

    /**
     * Attaches an empty Bundle, so getArguments() is never null for instances made here.
     */
    public static Onboarding1Fragment newInstance() {

        Onboarding1Fragment fragment = new Onboarding1Fragment();

        Bundle args = new Bundle();

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_onboarding1, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with unregister in onStop. EventBus throws if an already registered subscriber
        // registers again, so the two calls must stay balanced.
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
     * ThreadMode.MAIN delivers this on the main thread, so the view calls below are allowed even
     * when the event is posted from another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartLottieEvent(StartLottieEvent event) {

        // A position equal to this page's number shows the page. Its neighbours' numbers reset it, so
        // the page replays from the start when it is shown again.
        if (event.position == 1) {
            lavAnimation.playAnimation();
            // The fade is started and the text made visible in the same main-thread pass, so the
            // text is first drawn with the fade already applied.
            tvOnBoardingText.startAnimation(fadeInAnimation);
            tvOnBoardingText.setVisibility(View.VISIBLE);
        } else if (event.position == 2 || event.position == 0) {
            // INVISIBLE keeps the text's layout space, so hiding it does not shift other views.
            // The rewind leaves the first frame on screen until the page plays again.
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
