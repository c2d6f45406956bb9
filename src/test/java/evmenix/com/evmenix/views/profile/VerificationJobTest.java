/*
 * Drives account verification against the local backend, reading the mails and texts it sent back
 * through outbox. openVerification walks from the profile through settings to the verify screen.
 * From there the SMS path runs the request dialog, then the code dialog; each is followed through
 * its started intents, with askForCode and enter filling their fields. Phone numbers are derived
 * from the account id, with a different leading digit in each test. The code is read as the last
 * four characters of the last text sent to that number. Refusals are read from the latest dialog's
 * message view.
 */
package evmenix.com.evmenix.views.profile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import evmenix.com.evmenix.App;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.views.dialogs.RequestSMSDialog;
import evmenix.com.evmenix.views.dialogs.VerifyEmailDialog;
import evmenix.com.evmenix.views.dialogs.VerifySMSDialog;

/** Verifying the account by email (resend) and by a code sent in a text message. */
@RunWith(RobolectricTestRunner.class)
public class VerificationJobTest extends ProfileTestBase {

    private VerifyYourAccountActivity openVerification(Account a) {
        click(openMyProfile(a).getView().findViewById(R.id.ivSettings));
        MyProfileSettingsActivity settings = follow(main, MyProfileSettingsActivity.class);
        click(settings.findViewById(R.id.mcvBecomeVerifiedUser));
        return follow(settings, VerifyYourAccountActivity.class);
    }

    /**
     * Fills the prefix and number fields and taps the request button. When the server accepts, the
     * dialog finishes, which callers wait for.
     */
    private static void askForCode(RequestSMSDialog request, String prefix, String number) {
        ((EditText) request.findViewById(R.id.etNumPrefix)).setText(prefix);
        ((EditText) request.findViewById(R.id.etNum)).setText(number);
        click(request.findViewById(R.id.btnVerifySMS));
    }

    /**
     * Puts one character of the code in each of the four fields in order, then submits; a code
     * shorter than four characters throws on substring.
     */
    private static void enter(Activity screen, String code) {
        int[] fields = {R.id.etCode1, R.id.etCode2, R.id.etCode3, R.id.etCode4};
        for (int i = 0; i < 4; i++) {
            ((EditText) screen.findViewById(fields[i])).setText(code.substring(i, i + 1));
        }
        click(screen.findViewById(R.id.btnVerifySMS));
    }

    /**
     * The code is the last four characters of the newest text to that number; an empty outbox
     * makes get(-1) throw.
     */
    private static String codeIn(String phone) {
        List<String> texts = outbox(phone);
        String last = texts.get(texts.size() - 1);
        return last.substring(last.length() - 4);
    }

    /**
     * Message text of the latest dialog, or null when none has been shown. A cancelled dialog
     * still counts as the latest, as the assertSame checks below rely on.
     */
    private static String shownMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? null : String.valueOf(((TextView) d.findViewById(android.R.id.message)).getText());
    }

    @Test
    public void theEmailIsResentAndATextedCodeVerifiesTheAccount() {
        Account a = signUp("Vera V", profile(username("vera")));
        VerifyYourAccountActivity verify = openVerification(a);
        // The count is taken before the tap, so the wait needs exactly one more mail.
        int mails = outbox(a.email).size();
        click(verify.findViewById(R.id.btnResendEmail));
        waitUntil("the mail is sent again", () -> outbox(a.email).size() == mails + 1);

        click(verify.findViewById(R.id.btnVerifySMS));
        RequestSMSDialog request = follow(verify, RequestSMSDialog.class);
        // Multiplication and modulo bind before the addition. For id 5 this is 600000000 + 35,
        // giving +34600000035. The prefix 34 and the nine digits after +34 are typed separately.
        String phone = "+34" + (600000000 + a.id * 7 % 99999999);
        askForCode(request, "34", phone.substring(3));
        waitUntil("the code is asked for", request::isFinishing);
        VerifySMSDialog code = follow(request, VerifySMSDialog.class);
        enter(code, codeIn(phone));
        waitUntil("the code is accepted", code::isFinishing);
        // Success finishes the code dialog with RESULT_OK and marks the app's current user as
        // verified.
        assertEquals(Activity.RESULT_OK, shadowOf(code).getResultCode());
        assertTrue(App.getInstance().getCurrentUser().getAccountVerified());
    }

    @Test
    public void smsCodeBranches() {
        Account a = signUp("Walt W", profile(username("walt")));
        VerifyYourAccountActivity verify = openVerification(a);
        click(verify.findViewById(R.id.btnVerifySMS));
        RequestSMSDialog request = follow(verify, RequestSMSDialog.class);

        // no number: refused on the phone
        ((EditText) request.findViewById(R.id.etNumPrefix)).setText("34");
        click(request.findViewById(R.id.btnVerifySMS));
        // With only the prefix filled, the refusal shown is the app's own phone_number_invalid
        // string.
        assertEquals(request.getString(R.string.phone_number_invalid), shownMessage());

        // a number the server cannot use: its message
        askForCode(request, "34", "12");
        // Two digits are sent and the server's own message is shown, while the dialog stays open.
        waitUntil("the server refuses", () -> "Please enter a valid phone number".equals(shownMessage()));
        assertFalse(request.isFinishing());

        // a wrong code, then the right one
        String phone = "+34" + (700000000 + a.id * 7 % 99999999);
        // The number is typed with a leading zero, yet the code is read from the outbox of the
        // number without it. So the number the text goes to is expected to lose that zero.
        askForCode(request, "34", "0" + phone.substring(3));
        waitUntil("the code is asked for", request::isFinishing);
        VerifySMSDialog code = follow(request, VerifySMSDialog.class);
        String right = codeIn(phone);
        // Chosen to differ from the right code whatever that code is.
        String wrong = right.equals("1111") ? "2222" : "1111";
        enter(code, wrong);
        waitUntil("the wrong code is refused", () -> "The code is wrong".equals(shownMessage()));
        assertFalse(code.isFinishing());
        // The wrong code leaves the dialog open and the user unverified; the right one then
        // succeeds in the same dialog.
        assertFalse(App.getInstance().getCurrentUser().getAccountVerified());
        enter(code, right);
        waitUntil("the right code is accepted", code::isFinishing);
        assertTrue(App.getInstance().getCurrentUser().getAccountVerified());
    }

    @Test
    public void aRefusalIsNotShownAgainWhenItsScreenOpensAgain() {
        Account a = signUp("Yann Y", profile(username("yann")));
        VerifyYourAccountActivity verify = openVerification(a);
        click(verify.findViewById(R.id.btnVerifySMS));
        RequestSMSDialog request = follow(verify, RequestSMSDialog.class);
        askForCode(request, "34", "12");
        waitUntil("the server refuses", () -> "Please enter a valid phone number".equals(shownMessage()));
        // Kept and cancelled so the later assertSame can show that no newer dialog appeared.
        Dialog numberRefused = ShadowDialog.getLatestDialog();
        numberRefused.cancel();

        // Opened again later: no old refusal comes back.
        verify = openVerification(a);
        click(verify.findViewById(R.id.btnVerifySMS));
        request = follow(verify, RequestSMSDialog.class);
        // The latest dialog is still the cancelled one, so reopening the screens showed no
        // refusal.
        assertSame(numberRefused, ShadowDialog.getLatestDialog());

        String phone = "+34" + (800000000 + a.id * 7 % 99999999);
        askForCode(request, "34", phone.substring(3));
        waitUntil("the code is asked for", request::isFinishing);
        VerifySMSDialog code = follow(request, VerifySMSDialog.class);
        String right = codeIn(phone);
        enter(code, right.equals("1111") ? "2222" : "1111");
        waitUntil("the wrong code is refused", () -> "The code is wrong".equals(shownMessage()));
        Dialog codeRefused = ShadowDialog.getLatestDialog();
        codeRefused.cancel();

        // Back to the number, asked again: the code screen opens without the old refusal.
        click(code.findViewById(R.id.btnBack));
        request = follow(code, RequestSMSDialog.class);
        askForCode(request, "34", phone.substring(3));
        waitUntil("the code is asked for again", request::isFinishing);
        follow(request, VerifySMSDialog.class);
        assertSame(codeRefused, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theEmailDialogResendsTheMail() {
        Account a = signUp("Xena X", profile(username("xena")));
        VerifyYourAccountActivity verify = openVerification(a);
        click(verify.findViewById(R.id.btnVerifySMS));
        RequestSMSDialog request = follow(verify, RequestSMSDialog.class);
        click(request.findViewById(R.id.btnBack));
        // Back from the request dialog opens the email dialog, which shows the current address and
        // resends the mail.
        VerifyEmailDialog dialog = follow(request, VerifyEmailDialog.class);
        assertEquals(a.email, ((TextView) dialog.findViewById(R.id.tvCurrentUserEmail)).getText().toString());
        int mails = outbox(a.email).size();
        click(dialog.findViewById(R.id.btnResendEmail));
        waitUntil("the mail is sent again", () -> outbox(a.email).size() == mails + 1);
    }
}
