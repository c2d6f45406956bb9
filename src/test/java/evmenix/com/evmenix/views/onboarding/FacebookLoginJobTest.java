package evmenix.com.evmenix.views.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.facebook.AccessToken;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import config.AppConfig;
import evmenix.com.evmenix.App;
import evmenix.com.evmenix.BackendTest;
import evmenix.com.evmenix.model.User;
import evmenix.com.evmenix.views.MainActivity;
import evmenix.com.evmenix.views.login.LoginActivity;
import evmenix.com.evmenix.views.register.RegisterActivity;

/**
 * The onboarding's Facebook button, through the sign-in stand-in, to where each answer of
 * user/facebook/login leads: 200 the main screen, 201 registration, 404 email login.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookLoginJobTest extends BackendTest {

    @Before
    public void pauseFrames() {
        // Frames follow the clock: the welcome page's circles fade in and out without end.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void signOutOfFacebook() {
        AccessToken.setCurrentAccessToken(null);
    }

    @Test
    public void knownFacebookAccountOpensMainActivity() {
        String fbId = "fb" + System.nanoTime();
        JsonObject account = new JsonObject();
        account.addProperty("fbId", fbId);
        account.addProperty("fbToken", "token-" + fbId);
        account.addProperty("fullName", "Facebook User");
        int id = post("user/registerNew", null, account).getAsJsonObject("user").get("id").getAsInt();
        signInToFacebook(fbId);

        Intent next = tapFacebook();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, (int) App.getInstance().getCurrentUser().getId());
        assertEquals("fb", AppConfig.getInstance().getLoginType());
        assertEquals(id, (int) AppConfig.getInstance().getUser().getId());
    }

    @Test
    public void facebookAnswerBranches() {
        // 201: a Facebook identity the backend doesn't know yet is registered, starting with its
        // draft user.
        String fbId = "fb" + System.nanoTime();
        signInToFacebook(fbId);
        Intent next = tapFacebook();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        User draft = next.getParcelableExtra("user");
        assertEquals(fbId, draft.getFbId());
        assertNull(draft.getId());
        assertEquals("fb", AppConfig.getInstance().getLoginType());
        assertNull(AppConfig.getInstance().getToken());

        // 404: a sign-in that gives no Facebook identity leads to the email login.
        signInToFacebook("");
        next = tapFacebook();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // A cancelled sign-in brings the button back from behind its spinner.
        AccessToken.setCurrentAccessToken(null);
        MainOnBoardingActivity onboarding = openAndTapFacebook();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, onboarding.btnFacebook.getVisibility());
        assertEquals(View.INVISIBLE, onboarding.pbFacebook.getVisibility());
    }

    private static void signInToFacebook(String userId) {
        AccessToken.setCurrentAccessToken(new AccessToken("token-" + userId, "app", userId,
                Arrays.asList("email", "public_profile"), null, null, null, null, null, null));
    }

    /** Opens the login panel of the onboarding and taps Facebook. */
    private static MainOnBoardingActivity openAndTapFacebook() {
        MainOnBoardingActivity onboarding = Robolectric.buildActivity(MainOnBoardingActivity.class).setup().get();
        onboarding.btnGoEvmenix.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        onboarding.btnFacebook.performClick();
        return onboarding;
    }

    /** Taps Facebook on the onboarding and returns the screen the answer opens. */
    private static Intent tapFacebook() {
        MainOnBoardingActivity onboarding = openAndTapFacebook();
        long end = System.currentTimeMillis() + 10_000;
        while (shadowOf(onboarding).peekNextStartedActivity() == null) {
            // With frames following the clock, the clock moves on while the answer is awaited.
            assertTrue("no answer to the Facebook login", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return shadowOf(onboarding).getNextStartedActivity();
    }
}
