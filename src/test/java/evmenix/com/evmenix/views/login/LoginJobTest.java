/*
 * Tests the email login screen against the backend. open builds LoginActivity and lets its
 * slide-in pass, type fills both fields and moves focus the way a user would, and submit taps Next
 * and returns the screen the answer starts. Tests that need the asynchronous answers wait on the
 * events an EventRecorder has captured. Each test checks where the answer leads and what ends up
 * in App and AppConfig.
 */
package evmenix.com.evmenix.views.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import config.AppConfig;
import events.CheckEmailEvent;
import events.LoginEvent;
import evmenix.com.evmenix.App;
import evmenix.com.evmenix.BackendTest;
import evmenix.com.evmenix.EventRecorder;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.model.User;
import evmenix.com.evmenix.views.MainActivity;
import evmenix.com.evmenix.views.register.RegisterActivity;
import evmenix.com.evmenix.views.utils.CreateAccountDialogActivity;

/** Email login, its wrong-password error, a new address into registration, and the form checks. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest extends BackendTest {

    @Test
    public void rightPasswordOpensMainActivity() {
        Account account = signUp("Email Login", null);
        LoginActivity login = open();

        // With the right password, the first screen started must be main.
        Intent next = submit(login, account.email, account.password);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The extra's id is an Integer, cast to int so assertEquals compares plain ints.
        assertEquals(account.id, (int) ((User) next.getParcelableExtra("user")).getId());
        assertEquals(account.id, (int) App.getInstance().getCurrentUser().getId());
        assertEquals("email", AppConfig.getInstance().getLoginType());
        // The typed password is kept in AppConfig.
        assertEquals(account.password, AppConfig.getInstance().getPassword());
        assertNotNull(AppConfig.getInstance().getToken());
    }

    @Test
    public void wrongPasswordShowsTheError() {
        Account account = signUp("Wrong Password", null);
        // The recorder is started before the screen opens so it captures the login answer.
        EventRecorder events = EventRecorder.start();
        LoginActivity login = open();

        type(login, account.email, "not my password");
        login.btnNext.performClick();
        waitUntil("the login answer", () -> events.last(LoginEvent.class) != null);

        // The server refuses the wrong password with status 401.
        assertEquals(401, (int) events.last(LoginEvent.class).error.getStatusCode());
        assertEquals(login.getString(R.string.invalid_password), String.valueOf(login.tilPassword.getError()));
        // No screen is started and no user is set on a refused login.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(App.getInstance().getCurrentUser());
    }

    @Test
    public void newAddressGoesThroughCreateAccountIntoRegistration() {
        // The nanoTime part makes an address the server does not know.
        String email = "new" + System.nanoTime() + "@example.com";
        LoginActivity login = open();

        Intent dialog = submit(login, email, "secret1");

        assertEquals(CreateAccountDialogActivity.class.getName(), dialog.getComponent().getClassName());
        CreateAccountDialogActivity create = Robolectric.buildActivity(CreateAccountDialogActivity.class, dialog).setup().get();
        assertEquals(email, ((android.widget.TextView) create.findViewById(R.id.tvEmail)).getText().toString());
        create.findViewById(R.id.btnNext).performClick();
        ShadowActivity shadowCreate = shadowOf(create);
        assertEquals(Activity.RESULT_OK, shadowCreate.getResultCode());
        // The dialog's result is passed back to login, which then starts registration.
        shadowOf(login).receiveResult(dialog, shadowCreate.getResultCode(), shadowCreate.getResultIntent());

        Intent register = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        // The user passed to registration carries the address and password typed on the login
        // screen.
        User user = register.getParcelableExtra("user");
        assertEquals(email, user.getEmail());
        assertEquals("secret1", user.getPassword());
        assertEquals("email", AppConfig.getInstance().getLoginType());
    }

    @Test
    public void knownAddressWhoseCheckFailsAfterANewOneStillLogsIn() throws Exception {
        Account account = signUp("Check Fails", null);
        EventRecorder events = EventRecorder.start();
        LoginActivity login = open();
        // An unknown address first, so exactly one check is recorded before the server is changed.
        type(login, "new" + System.nanoTime() + "@example.com", account.password);
        waitUntil("the check of the new address", () -> events.count(CheckEmailEvent.class) == 1);

        // From here the server answers no email check.
        Object server = System.getProperties().get("evmenix.stubserver");
        java.lang.reflect.Method setting = server.getClass().getMethod("setting", String.class, int.class);
        // While this setting holds, the server gives no email check.
        setting.invoke(server, "androidMandatory", Integer.MAX_VALUE);
        try {
            type(login, account.email, account.password);
            waitUntil("the failed check", () -> events.count(CheckEmailEvent.class) == 2);
            // A failed check leaves exists null.
            assertNull(events.last(CheckEmailEvent.class).exists);
            login.btnNext.performClick();
            waitUntil("the next screen", () -> shadowOf(login).peekNextStartedActivity() != null);

            assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // The setting goes back to 0 in finally, so a failure here does not carry it into
            // later tests.
            setting.invoke(server, "androidMandatory", 0);
        }
    }

    @Test
    public void malformedOrEmptyEmailAndShortPasswordAreCaught() {
        EventRecorder events = EventRecorder.start();
        LoginActivity login = open();

        // Each of the three inputs must set the email format error.
        for (String email : new String[]{"anna.example.com", "anna@", ""}) {
            type(login, email, "secret1");
            login.btnNext.performClick();
            idle();
            // The email is the assertion message, so a failure names the input that slipped
            // through.
            assertEquals(email, login.getString(R.string.email_format_error), String.valueOf(login.tilEmail.getError()));
        }
        type(login, "anna@example.com", "12345");
        // The helper text appears as the short password is typed, before Next is tapped.
        assertEquals(login.getString(R.string.password_format_not_valid), String.valueOf(login.tilPassword.getHelperText()));
        login.btnNext.performClick();
        idle();

        // No login request is sent for any of the invalid inputs.
        assertEquals(0, events.count(LoginEvent.class));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** The login screen as the onboarding opens it, once its panel has slid in. */
    private static LoginActivity open() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        // Two seconds of clock let the panel finish sliding in, after which Next is visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, login.btnNext.getVisibility());
        return login;
    }

    private static void type(LoginActivity login, String email, String password) {
        // Focus moves to each field before its text is set, as a user's typing would.
        login.etEmail.requestFocus();
        login.etEmail.setText(email);
        login.etPassword.requestFocus();
        login.etPassword.setText(password);
        idle();
    }

    /** Fills the form, taps Next and returns the screen the answer opens. */
    private static Intent submit(LoginActivity login, String email, String password) {
        type(login, email, password);
        login.btnNext.performClick();
        // peek leaves the started intent queued; it is only taken off the queue once the wait
        // succeeds.
        waitUntil("the next screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    private static void idle() {
        // Runs main-looper work up to 100 ms ahead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
