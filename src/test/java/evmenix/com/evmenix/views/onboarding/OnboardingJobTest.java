package evmenix.com.evmenix.views.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieTask;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import evmenix.com.evmenix.BackendTest;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.views.login.LoginActivity;

/** The onboarding pager shows its pages, each plays its animation, and the buttons lead on. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingJobTest extends BackendTest {

    @Test
    public void eachPagePlaysItsAnimationAndEmailLeadsToLogin() {
        // Frames follow the clock: the welcome page's circles fade in and out without end, one
        // round every two seconds. The pages' animations load as they are asked for.
        ShadowChoreographer.setPaused(true);
        LottieTask.EXECUTOR = Runnable::run;
        MainOnBoardingActivity onboarding = Robolectric.buildActivity(MainOnBoardingActivity.class).setup().get();
        // A touch on the pager pauses the auto-scroll, so the pages move only as the test swipes.
        long now = SystemClock.uptimeMillis();
        onboarding.vpOnboarding.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();

        Class<?>[] pages = {Onboarding1Fragment.class, Onboarding2Fragment.class, Onboarding3Fragment.class,
                Onboarding4Fragment.class, Onboarding5Fragment.class, Onboarding6Fragment.class,
                Onboarding7Fragment.class};
        for (int position = 1; position <= pages.length; position++) {
            onboarding.vpOnboarding.setCurrentItem(position, false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            View page = page(onboarding, pages[position - 1]);
            LottieAnimationView lottie = page.findViewById(R.id.lavAnimation);
            assertTrue("page " + position + " does not play", lottie.isAnimating());
            assertEquals(View.VISIBLE, page.findViewById(R.id.tvOnBoardingText).getVisibility());
            if (position > 1) {
                // The page before is rewound, to play again when shown again.
                View before = page(onboarding, pages[position - 2]);
                assertEquals(View.INVISIBLE, before.findViewById(R.id.tvOnBoardingText).getVisibility());
            }
        }

        onboarding.btnGoEvmenix.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, onboarding.rlLogin.getVisibility());
        onboarding.btnEmail.performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(onboarding).getNextStartedActivity().getComponent().getClassName());
    }

    private static View page(MainOnBoardingActivity activity, Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) return fragment.getView();
        }
        assertNotNull("no " + type.getSimpleName() + " in the pager", null);
        return null;
    }
}
