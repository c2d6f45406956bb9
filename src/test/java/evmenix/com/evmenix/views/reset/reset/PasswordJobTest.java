/*
 * Drives the password screens through Robolectric against the backend that signUp and post reach,
 * checking both what the screens show and what the server then accepts. Each test signs up its own
 * account and builds each next screen from the intent the previous screen started, so the extras
 * and links it receives are the real ones. The typing and clicking helpers idle the main looper
 * after each action, so validation and button states are settled before the next assertion.
 * Anything the server answers is awaited with waitUntil instead. The final login checks prove the
 * new password was stored, not only that the screen said so.
 */
package evmenix.com.evmenix.views.reset.reset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import config.AppConfig;
import events.ChangePassResult;
import events.EmailPassRequestResult;
import events.ResetPasswordEvent;
import evmenix.com.evmenix.BackendTest;
import evmenix.com.evmenix.EventRecorder;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.views.MainActivity;
import evmenix.com.evmenix.views.login.LoginActivity;
import evmenix.com.evmenix.views.login.SplashActivity;
import evmenix.com.evmenix.views.profile.MyProfileSettingsActivity;

/**
 * The password asked for from the login screen, set anew from the emailed link, and changed
 * from the settings; with the form rules these screens check.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordJobTest extends BackendTest {

    @Test
    public void forgottenPasswordIsResetFromTheEmailedLink() {
        Account account = signUp("Forgot Password", null);

        // From the login screen's link to the request form.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.tvForgotPassword));
        // The intent the login screen started is reused to build the request screen, so the
        // request form gets whatever extras the login screen put on it.
        ActivityReset request = Robolectric.buildActivity(ActivityReset.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        type(request, R.id.etEmailPassReset, account.email);
        click(request.findViewById(R.id.btnSendNow));
        // The request only counts as done once its answer dialog has been confirmed; the screen
        // finishing after OK shows that the dialog closes it.
        okOnDialog();
        assertTrue(request.isFinishing());

        // The emailed link opens the reset form, as the manifest routes it.
        List<String> mails = outbox(account.email);
        String mail = mails.get(mails.size() - 1);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(mail.substring(mail.indexOf("https://"))));
        // Resolving through the package manager checks that the manifest's intent filter sends
        // this link to the reset screen, which building that screen directly would not prove.
        assertEquals(ActivityReset.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        ActivityReset reset = Robolectric.buildActivity(ActivityReset.class, link).setup().get();
        type(reset, R.id.etNewPassword, "brandnew1");
        type(reset, R.id.etReEnterNewPassword, "brandnew1");
        click(reset.findViewById(R.id.btnReset));
        okOnDialog();

        assertEquals(SplashActivity.class.getName(),
                shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
        // A login with the new password returning the same user id shows the server stored the
        // reset, not just that the screen reported success.
        assertEquals(account.id, post("user/login", null, login(account.email, "brandnew1"))
                .getAsJsonObject("user").get("id").getAsInt());
    }

    @Test
    public void passwordChangedFromSettingsServesTheNextStart() {
        Account account = signUp("Change Password", null);
        // Called for its side effect of storing the login, so the settings screen opens as a
        // signed-in user; the returned intent is not needed here.
        startLoggedIn(account);
        MyProfileSettingsActivity settings = Robolectric.buildActivity(MyProfileSettingsActivity.class).setup().get();
        click(settings.findViewById(R.id.tvPassword));
        ActivityReset change = Robolectric.buildActivity(ActivityReset.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();

        type(change, R.id.etCurrentPassword, account.password);
        type(change, R.id.etNewPassword, "changed22");
        type(change, R.id.etReEnterNewPassword, "changed22");
        click(change.findViewById(R.id.btnConfirm));
        okOnDialog();
        assertTrue(change.isFinishing());

        // The next start logs in with the new password.
        assertEquals(MainActivity.class.getName(), startLoggedIn(account).getComponent().getClassName());
        assertEquals(account.id, post("user/login", null, login(account.email, "changed22"))
                .getAsJsonObject("user").get("id").getAsInt());
    }

    @Test
    public void formRulesAndRefusals() {
        Account account = signUp("Password Rules", null);
        // Started before any screen is built, so the counts and last-event checks below cover
        // every request these screens make.
        EventRecorder events = EventRecorder.start();

        // Request form: a malformed address keeps Send off and sends nothing; an unknown one is
        // refused by the server and marked.
        ActivityReset request = Robolectric.buildActivity(ActivityReset.class).setup().get();
        type(request, R.id.etEmailPassReset, "someone@example");
        assertFalse(request.findViewById(R.id.btnSendNow).isEnabled());
        // The nanoTime suffix gives an address that no account uses, so the server refuses it on
        // every run.
        type(request, R.id.etEmailPassReset, "nobody" + System.nanoTime() + "@example.com");
        click(request.findViewById(R.id.btnSendNow));
        waitUntil("the refusal", () -> events.last(EmailPassRequestResult.class) != null);
        assertTrue(events.last(EmailPassRequestResult.class).failed);
        // The server's refusal of an unknown address is shown with the same message as a malformed
        // address, on the email field's layout.
        assertEquals(request.getString(R.string.email_format_error), error(request, R.id.tilEmailPassReset));

        // Reset form: a short new password keeps Reset off; two different ones are caught before
        // any request.
        ActivityReset reset = Robolectric.buildActivity(ActivityReset.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://parlora.example/app/reset/none"))).setup().get();
        // Five characters keep Reset disabled, while six ("abc123") pass the length check in the
        // lines after.
        type(reset, R.id.etNewPassword, "abc12");
        assertFalse(reset.findViewById(R.id.btnReset).isEnabled());
        type(reset, R.id.etNewPassword, "abc123");
        type(reset, R.id.etReEnterNewPassword, "abc124");
        click(reset.findViewById(R.id.btnReset));
        assertEquals(reset.getString(R.string.passwords_dont_match), error(reset, R.id.tilReEnterNewPassword));
        assertEquals(0, events.count(ResetPasswordEvent.class));

        // Change form: short, then mismatched, then a wrong current password (405).
        AppConfig.getInstance().setToken(account.token);
        ActivityReset change = Robolectric.buildActivity(ActivityReset.class,
                new Intent().putExtra("changePassword", true)).setup().get();
        type(change, R.id.etCurrentPassword, "not mine");
        type(change, R.id.etNewPassword, "abc12");
        click(change.findViewById(R.id.btnConfirm));
        // Unlike Reset, Confirm can still be clicked with a short password; the rule is reported
        // as an error on the new-password layout instead.
        assertEquals(change.getString(R.string.password_format_not_valid), error(change, R.id.tilNewPassword));
        type(change, R.id.etNewPassword, "abc123");
        type(change, R.id.etReEnterNewPassword, "abc124");
        click(change.findViewById(R.id.btnConfirm));
        assertEquals(change.getString(R.string.passwords_dont_match), error(change, R.id.tilReEnterNewPassword));
        // Zero change results show that both the length check and the match check stopped the form
        // before any request.
        assertEquals(0, events.count(ChangePassResult.class));
        type(change, R.id.etReEnterNewPassword, "abc123");
        click(change.findViewById(R.id.btnConfirm));
        waitUntil("the refusal", () -> events.last(ChangePassResult.class) != null);
        assertEquals(change.getString(R.string.invalid_password), error(change, R.id.tilCurrentPassword));
        // The wrong current password is reported only on its own field, and the earlier
        // new-password error is cleared.
        assertNull(error(change, R.id.tilNewPassword));
        // The refused change left the password as it was.
        post("user/login", null, login(account.email, account.password));
    }

    @Test
    public void resetRequestAnsweredWhileInTheBackgroundEndsOnReturn() {
        Account account = signUp("Away Reset", null);
        EventRecorder events = EventRecorder.start();
        ActivityController<ActivityReset> controller = Robolectric.buildActivity(ActivityReset.class).setup();
        ActivityReset request = controller.get();
        type(request, R.id.etEmailPassReset, account.email);

        // Sent, then the app goes to the background before the answer comes.
        request.findViewById(R.id.btnSendNow).performClick();
        controller.pause().stop();
        waitUntil("the answer", () -> events.last(EmailPassRequestResult.class) != null);
        controller.start().resume();

        // Back in the foreground, the send button is shown again and the progress bar hidden, so
        // the answer that arrived while the screen was stopped has been applied.
        assertEquals(View.VISIBLE, request.findViewById(R.id.btnSendNow).getVisibility());
        assertEquals(View.INVISIBLE, request.findViewById(R.id.pbSend).getVisibility());
        okOnDialog();
        assertTrue(request.isFinishing());
    }

    /** Starts the app with the account's stored login and returns the screen the start opens. */
    private static Intent startLoggedIn(Account account) {
        storeLogin(account);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // peek waits for the start without taking it off the queue, so the get below can still
        // return it.
        waitUntil("the start", () -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    private static JsonObject login(String email, String password) {
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        body.addProperty("password", password);
        return body;
    }

    private static void type(Activity activity, int field, String text) {
        EditText editText = activity.findViewById(field);
        // Focus is moved to the field before the text is set, as it would be when a user types.
        editText.requestFocus();
        editText.setText(text);
        // Idling runs the work that setting the text posted, such as enabling or disabling a
        // button, before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String error(Activity activity, int layout) {
        CharSequence error = ((TextInputLayout) activity.findViewById(layout)).getError();
        // No error stays null rather than becoming a string, so assertNull can check that an error
        // was cleared.
        return error == null ? null : error.toString();
    }

    /** Waits for the answer's dialog and taps its OK. */
    private static void okOnDialog() {
        // The wait requires the dialog to be showing, since a dialog dismissed earlier can still
        // be the latest one.
        waitUntil("the answer's dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Both androidx and framework alert dialogs are handled; any other dialog type would fail
        // the cast.
        Button ok = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        ok.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
