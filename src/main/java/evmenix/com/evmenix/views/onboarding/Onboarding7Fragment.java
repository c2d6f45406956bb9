/*
 * Shows an onboarding page that plays a Lottie animation with a fading-in caption when a
 * StartLottieEvent for position 7 arrives on the default EventBus. The fragment listens only
 * between onStart and onStop, after its views and the fade-in exist. Position 6 or position 0
 * hides the caption and rewinds the animation. The listener added in onViewCreated also rewinds
 * the animation when a run finishes, and it leaves the caption shown.
 */
package evmenix.com.evmenix.views.onboarding;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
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

public class Onboarding7Fragment extends Fragment {
  Animation fadeInAnimation;
  @BindView(R.id.lavAnimation)
  LottieAnimationView lavAnimation;
  @BindView(R.id.tvOnBoardingText)
  TextView tvOnBoardingText;

  public static Onboarding7Fragment newInstance() {
    Onboarding7Fragment fragment = new Onboarding7Fragment();
    Bundle bundle = new Bundle();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_onboarding7, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onStart() {
    super.onStart();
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
    // Added once per created view, so a recreated LottieAnimationView gets its own listener.
    lavAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Returning to frame 0 at the end leaves the page on the animation's first frame rather
        // than its last.
        lavAnimation.setProgress(0.0f);
        tvOnBoardingText.setVisibility(View.VISIBLE);
      }
    });
  }

  // Plays the animation when this page is shown and resets it when a neighbouring page is shown
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onStartLottieEvent(StartLottieEvent event) {
    int i = event.position;
    if (i == 7) {
      lavAnimation.playAnimation();
      lavAnimation.setVisibility(View.VISIBLE);
      tvOnBoardingText.startAnimation(fadeInAnimation);
      tvOnBoardingText.setVisibility(View.VISIBLE);
    } else if (i == 6 || i == 0) {
      // Position 0 counts as a neighbour here, alongside 6, so moving from this page to the first
      // page also hides the caption and resets the animation.
      tvOnBoardingText.setVisibility(View.INVISIBLE);
      lavAnimation.setProgress(0.0f);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getArguments();
  }
}
