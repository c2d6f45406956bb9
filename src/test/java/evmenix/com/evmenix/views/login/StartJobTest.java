/*
 * Tests the launcher, SplashActivity, with a login stored as it would be on a device. startSplash
 * builds the launcher and advances the main-looper clock one second per poll until it starts a
 * screen. The tests check which screen that is, plus what the launch did to App, AppConfig and the
 * server. Links are delivered as ACTION_VIEW intents. Server failures are set up with refuse, and
 * the Facebook login path is reached by setting its access token.
 */
package evmenix.com.evmenix.views.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.facebook.AccessToken;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import config.AppConfig;
import evmenix.com.evmenix.App;
import evmenix.com.evmenix.BackendTest;
import evmenix.com.evmenix.views.MainActivity;
import evmenix.com.evmenix.views.onboarding.MainOnBoardingActivity;
import evmenix.com.evmenix.views.register.ProfilePhotoActivity;

/** The launcher logs the stored account in and goes on to the screen the account needs. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest extends BackendTest {

    @Test
    public void storedLoginOpensMainActivity() {
        Account account = signUp("Stored Login", null);
        // storeLogin saves the account as a device login, so the launcher signs it in with no
        // form.
        storeLogin(account);

        // An empty intent is a plain launch with no link.
        Intent next = startSplash(new Intent());

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(account.id, (int) App.getInstance().getCurrentUser().getId());
        assertEquals(account.email, AppConfig.getInstance().getUser().getEmail());
    }

    @Test
    public void storedLoginBranches() {
        // Profile not set on this device and no photo on the account: the photo step comes first.
        Account noPhoto = signUp("No Photo", null);
        storeLogin(noPhoto);
        // Marks the profile unset on this device, so the launcher takes the photo branch for an
        // account with no photo.
        AppConfig.getInstance().setProfileSet(false);
        assertEquals(ProfilePhotoActivity.class.getName(), startSplash(new Intent()).getComponent().getClassName());

        // A stored password the server refuses: the error is shown, the stored login dropped, and
        // the user is led to the onboarding.
        App.getInstance().setCurrentUser(null);
        Account changed = signUp("Changed Password", null);
        storeLogin(changed);
        // Overwrites the stored password, so the server refuses the login.
        AppConfig.getInstance().setPassword("an old password");
        // Built directly rather than through startSplash, because this path stops at a dialog
        // before starting any screen.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().get();
        waitUntil("the error dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // The stored login is already cleared while the dialog is still showing.
        assertEquals("", AppConfig.getInstance().getLoginType());
        assertNull(AppConfig.getInstance().getPassword());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only after the dialog is confirmed is the onboarding started.
        waitUntil("the onboarding", () -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainOnBoardingActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void verificationLinkMarksTheAccountVerified() {
        Account account = signUp("Verify Me", null);
        storeLogin(account);
        List<String> mails = outbox(account.email);
        String mail = mails.get(mails.size() - 1);
        String link = mail.substring(mail.indexOf("https://"));

        Intent next = startSplash(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(App.getInstance().getCurrentUser().getAccountVerified());
        // The server's login answer is polled until it reports the email as verified.
        waitUntil("the server to mark the email verified", () ->
                post("user/login", null, login(account)).getAsJsonObject("user").get("emailVerified").getAsBoolean());
    }

    @Test
    public void inviteLinkOpensMainActivityAndCountsForTheInviter() {
        Account inviter = signUp("Inviting Friend", null);
        Account account = signUp("Invited Friend", null);
        storeLogin(account);
        // The invite link is nested, encoded, as the link parameter of the outer URL, with the
        // inviter's id as its last path segment.
        Uri invite = Uri.parse("https://links.parlora.example/?link="
                + Uri.encode("https://parlora.example/app/invite/" + inviter.id));

        Intent next = startSplash(new Intent(Intent.ACTION_VIEW, invite));

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // An invite link does not mark the account verified.
        assertFalse(App.getInstance().getCurrentUser().getAccountVerified());
        waitUntil("the inviter gets a point", () ->
                getJson("user/get/" + inviter.id, inviter.token).get("points").getAsInt() == 1);
    }

    /** A stored login that the server refuses with no message to show leads to the onboarding. */
    @Test
    public void refusedLoginsWithoutAMessageLeadToTheOnboarding() {
        storeLogin(signUp("Refused Login", null));
        // Every login is refused with 500 from here on.
        refuse("user/login", 500);
        assertEquals(MainOnBoardingActivity.class.getName(), startSplash(new Intent()).getComponent().getClassName());

        // Switches the stored login to the Facebook path, which needs a current access token.
        AppConfig.getInstance().setLoginType("fb");
        AccessToken.setCurrentAccessToken(new AccessToken("token-refused", "app", "refused",
                Arrays.asList("email", "public_profile"), null, null, null, null, null, null));
        refuse("user/facebook/login", 401);
        try {
            assertEquals(MainOnBoardingActivity.class.getName(), startSplash(new Intent()).getComponent().getClassName());
        } finally {
            // The token is cleared in finally so it does not leak into other tests.
            AccessToken.setCurrentAccessToken(null);
        }
    }

    /**
     * Request body for user/login with the account's credentials.
     */
    private static JsonObject login(Account account) {
        JsonObject body = new JsonObject();
        body.addProperty("email", account.email);
        body.addProperty("password", account.password);
        return body;
    }

    /** Starts the launcher with the intent, the clock moving with its loader, and returns the screen it opens. */
    private static Intent startSplash(Intent intent) {
        Activity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        waitUntil("the splash to open the next screen", () -> {
            // The clock advances inside the condition, so each poll moves the launcher's loader
            // one second.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        return shadowOf(splash).getNextStartedActivity();
    }
}
