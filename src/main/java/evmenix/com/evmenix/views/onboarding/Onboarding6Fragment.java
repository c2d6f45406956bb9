/*
 * Shows one onboarding page with a Lottie animation and a caption, and drives them from
 * StartLottieEvent posts on the default EventBus. Views are bound in onCreateView and the fade-in
 * is loaded in onViewCreated. The fragment is subscribed only between onStart and onStop, so by
 * the time the handler runs, all three fields it uses are set. Position 6 plays the page.
 * Positions 5 and 7 hide the caption and rewind the animation, so the next visit starts from the
 * first frame.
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

public class Onboarding6Fragment extends Fragment {
  /**
   * Loaded once per created view in onViewCreated and reused by every play event.
   */
  Animation fadeInAnimation;
  @BindView(R.id.lavAnimation)
  LottieAnimationView lavAnimation;
  @BindView(R.id.tvOnBoardingText)
  TextView tvOnBoardingText;

  public static Onboarding6Fragment newInstance() {
    Onboarding6Fragment fragment = new Onboarding6Fragment();
    Bundle bundle = new Bundle();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_onboarding6, container, false);
    // Fills lavAnimation and tvOnBoardingText, which the event handler dereferences without
    // checks.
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
  }

  // Plays the animation when this page is shown and resets it when a neighbouring page is shown
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onStartLottieEvent(StartLottieEvent event) {
    int i = event.position;
    if (i == 6) {
      lavAnimation.playAnimation();
      lavAnimation.setVisibility(View.VISIBLE);
      tvOnBoardingText.startAnimation(fadeInAnimation);
      tvOnBoardingText.setVisibility(View.VISIBLE);
    } else if (i == 5 || i == 7) {
      tvOnBoardingText.setVisibility(View.INVISIBLE);
      // Rewinding while a neighbouring page is shown means a later position-6 event replays from
      // frame 0 rather than resuming where it stopped.
      lavAnimation.setProgress(0.0f);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getArguments();
  }
}
