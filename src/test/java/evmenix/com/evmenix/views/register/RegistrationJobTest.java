/*
 * Walks the sign-up screens against the local backend. Each screen is built with Robolectric from
 * the intent the previous one started, and handBack passes results back as the system would.
 * register builds the form from a draft user, and fillDetails picks gender and birth date and
 * returns the country picker's intent. row finds a RecyclerView row by its text after forcing a
 * layout. The finished account is checked by logging in directly. The photo test starts from the
 * splash with the profile marked unset, and a third test fails the country list with a server
 * error.
 */
package evmenix.com.evmenix.views.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tsongkha.spinnerdatepicker.DatePicker;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import config.AppConfig;
import evmenix.com.evmenix.App;
import evmenix.com.evmenix.BackendTest;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.model.User;
import evmenix.com.evmenix.views.ChangeLangActivity;
import evmenix.com.evmenix.views.MainActivity;
import evmenix.com.evmenix.views.filter.SelectCountryActivity;
import evmenix.com.evmenix.views.login.SplashActivity;
import evmenix.com.evmenix.views.utils.ImageSourceActivity;

/**
 * Registration from the screen the email login opens for a new address: gender and birth date,
 * country, native language (searched on the server), the account made; then the photo step:
 * picked, cropped and uploaded, and on to the account verification.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationJobTest extends BackendTest {

    @Test
    public void detailsCountryAndLanguageCreateTheAccount() {
        // The nanoTime part keeps each run's address new.
        String email = "register" + System.nanoTime() + "@example.com";
        RegisterActivity register = register(email);
        IntentForResult toCountry = fillDetails(register);

        // Country, picked from the server's list.
        SelectCountryActivity country = Robolectric.buildActivity(SelectCountryActivity.class, toCountry.intent).setup().get();
        RecyclerView countries = country.findViewById(R.id.rvCountry);
        // Selects the Germany row, then Next finishes the picker. Its result goes back to
        // register, which then starts the language screen.
        click(row(countries, "Germany").findViewById(R.id.tvLanguage));
        click(country.findViewById(R.id.btnNext));
        handBack(register, toCountry, country);

        // Native language, searched on the server.
        IntentForResult toLanguages = shadowOf(register).getNextStartedActivityForResult();
        assertEquals(ChangeLangActivity.class.getName(), toLanguages.intent.getComponent().getClassName());
        ChangeLangActivity languages = Robolectric.buildActivity(ChangeLangActivity.class, toLanguages.intent).setup().get();
        RecyclerView rows = languages.findViewById(R.id.rvLangs);
        waitUntil("the languages", () -> rows.getAdapter().getItemCount() > 0);
        EditText search = languages.findViewById(R.id.etSearch);
        search.requestFocus();
        search.setText("Span");
        // Moves the main looper's clock one second forward, so a search posted with a delay of up
        // to that runs before the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Only one language matches the typed text.
        waitUntil("the search", () -> rows.getAdapter().getItemCount() == 1);
        click(row(rows, "Spanish").findViewById(R.id.tvLanguage));
        // Earlier started intents are dropped so the one checked next is what Next opens once the
        // account is made.
        forgetStarted(languages);
        click(languages.findViewById(R.id.btnNext));
        // peek leaves the intent queued for the check below.
        waitUntil("the account", () -> shadowOf(languages).peekNextStartedActivity() != null);

        assertEquals(ProfilePhotoActivity.class.getName(),
                shadowOf(languages).getNextStartedActivity().getComponent().getClassName());
        // The app keeps the draft's email and password.
        assertEquals(email, App.getInstance().getCurrentUser().getEmail());
        assertEquals("secret1", AppConfig.getInstance().getPassword());
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        body.addProperty("password", "secret1");
        // A direct login fetches the stored user. Gender 0 is the Other card. The date picker's
        // month is zero-based, so the 4 given in fillDetails is stored as the fifth month. The
        // native language is stored at level 4.
        JsonObject user = post("user/login", null, body).getAsJsonObject("user");
        assertEquals(0, user.get("gender").getAsInt());
        assertEquals("1995-05-26", user.get("dateOfBirth").getAsString());
        assertEquals("Germany", user.getAsJsonObject("countryOrigin").get("name").getAsString());
        JsonArray spoken = user.getAsJsonArray("langs");
        assertEquals(1, spoken.size());
        assertEquals("Spanish", spoken.get(0).getAsJsonObject().get("langName").getAsString());
        assertEquals(4, spoken.get(0).getAsJsonObject().get("level").getAsInt());
    }

    @Test
    public void photoIsPickedCroppedAndUploadedThenTheAccountIsVerified() throws IOException {
        // A registered account whose photo step is still open, as the start finds it.
        JsonObject profile = new JsonObject();
        // Signed up with gender and birth date only. setProfileSet(false) makes the splash open
        // the photo step, as the wait and build below expect.
        profile.addProperty("gender", 1);
        profile.addProperty("dateOfBirth", "1992-03-14");
        Account account = signUp("Photo Step", profile);
        storeLogin(account);
        AppConfig.getInstance().setProfileSet(false);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().get();
        waitUntil("the photo step", () -> shadowOf(splash).peekNextStartedActivity() != null);
        ProfilePhotoActivity photo = Robolectric.buildActivity(ProfilePhotoActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        ShadowActivity shadowPhoto = shadowOf(photo);

        // The add button opens the source picker. Choosing gallery finishes it, and its result
        // goes back to the photo screen.
        click(photo.findViewById(R.id.fabAddPhoto));
        IntentForResult toSource = shadowPhoto.getNextStartedActivityForResult();
        ImageSourceActivity source = Robolectric.buildActivity(ImageSourceActivity.class, toSource.intent).setup().get();
        click(source.findViewById(R.id.btnGallery));
        handBack(photo, toSource, source);

        // The storage permission is asked for, then granted.
        ShadowActivity.PermissionsRequest asked = shadowPhoto.getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // The grant is recorded on the application. The callback is then called by hand with the
        // request's own code and permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        photo.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        IntentForResult toGallery = shadowPhoto.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, toGallery.intent.getAction());
        // The chooser is answered with the file picture() wrote, as a gallery returns a picked
        // image.
        shadowPhoto.receiveResult(toGallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));

        IntentForResult toCrop = shadowPhoto.getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, toCrop.requestCode);
        // The crop screen is only created. handBack requires it to be finishing already and passes
        // on whatever result it set; the upload is done when Next's text becomes go_evmenix.
        handBack(photo, toCrop, Robolectric.buildActivity(UCropActivity.class, toCrop.intent).create().get());
        waitUntil("the upload", () -> photo.getString(R.string.go_evmenix)
                .equals(((TextView) photo.findViewById(R.id.btnNext)).getText().toString()));

        forgetStarted(photo);
        // Next saves the profile and opens the verify screen. The profile flag must then be set
        // and the server must report an image.
        click(photo.findViewById(R.id.btnNext));
        waitUntil("the profile saved", () -> shadowPhoto.peekNextStartedActivity() != null);
        Intent verify = shadowPhoto.getNextStartedActivity();
        assertEquals(VerifyAccountActivity.class.getName(), verify.getComponent().getClassName());
        assertTrue(AppConfig.getInstance().isProfileSet());
        assertTrue(post("user/login", null, login(account)).getAsJsonObject("user").get("hasImage").getAsBoolean());

        // The verification screen sends the mail again and asks for the SMS code.
        VerifyAccountActivity verifyAccount = Robolectric.buildActivity(VerifyAccountActivity.class, verify).setup().get();
        // The mail count is taken before the tap.
        int mails = outbox(account.email).size();
        click(verifyAccount.findViewById(R.id.btnResendEmail));
        waitUntil("the second mail", () -> outbox(account.email).size() == mails + 1);
        ((EditText) verifyAccount.findViewById(R.id.etNumPrefix)).setText("34");
        // Seven zero-padded digits from the clock. For 12345 the typed number is 060012345, and
        // the text is expected at +3460012345, without the leading zero.
        String number = String.format("%07d", System.nanoTime() % 10_000_000);
        ((EditText) verifyAccount.findViewById(R.id.etNum)).setText("06" + number);
        click(verifyAccount.findViewById(R.id.btnVerifySMS));
        waitUntil("the SMS request", () -> shadowOf(verifyAccount).peekNextStartedActivity() != null);
        Intent main = shadowOf(verifyAccount).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The SMS request opens the main screen carrying an sms_verification extra, and exactly
        // one text reaches the number.
        assertNotNull(main.getParcelableExtra("sms_verification"));
        assertEquals(1, outbox("+346" + number).size());
    }

    /** A server error while the country list loads: the notice's report button opens a mail to support. */
    @Test
    public void aServerErrorWhileRegisteringCanBeReported() {
        IntentForResult toCountry = fillDetails(register("report" + System.nanoTime() + "@example.com"));
        // The refusal is set before the picker is built, so its country load fails with 500.
        refuse("country/get", 500);
        Robolectric.buildActivity(SelectCountryActivity.class, toCountry.intent).setup();
        waitUntil("the error notice", () -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        // The notice is the androidx dialog. Its negative button starts a chooser, seen on the
        // application's started intents.
        click(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    /**
     * Builds the registration screen from a draft user carrying the email and a fixed password,
     * passed in the user extra.
     */
    private static RegisterActivity register(String email) {
        User draft = new User();
        draft.setEmail(email);
        draft.setPassword("secret1");
        return Robolectric.buildActivity(RegisterActivity.class, new Intent().putExtra("user", draft)).setup().get();
    }

    /** Gender ("Other", sent as 0) and birth date; Next opens the country picker. */
    private static IntentForResult fillDetails(RegisterActivity register) {
        click(register.findViewById(R.id.mcvOther));
        click(register.findViewById(R.id.mcvDateOfBirth));
        // The date picker comes as a framework AlertDialog, unlike the androidx one in the error
        // test. Its DatePicker is found in the window's view tree.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        find(picker.getWindow().getDecorView(), DatePicker.class).updateDate(1995, 4, 26);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        // The day field shows 26 once the positive button is tapped.
        assertEquals("26", ((TextView) register.findViewById(R.id.tvDay)).getText().toString());
        click(register.findViewById(R.id.btnNext));
        IntentForResult toCountry = shadowOf(register).getNextStartedActivityForResult();
        assertEquals(SelectCountryActivity.class.getName(), toCountry.intent.getComponent().getClassName());
        return toCountry;
    }

    private static JsonObject login(Account account) {
        JsonObject body = new JsonObject();
        body.addProperty("email", account.email);
        body.addProperty("password", account.password);
        return body;
    }

    /** A picture in the device's storage, as a gallery hands it out. */
    private static File picture() throws IOException {
        // An empty 640 by 480 ARGB bitmap is written as PNG into the app's files folder; the
        // stream is closed before the file is returned.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "beach.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Unlike the base class's click, this asserts the view exists and idles the looper after the
     * click, so work the click posted runs before the next step.
     */
    private static void click(View view) {
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drops the screens started so far (those started for a result are listed too). */
    private static void forgetStarted(Activity activity) {
        // Each call removes one intent from the queue; the loop stops at the first null, leaving
        // the queue empty.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // Only the screens opened from here on are looked at.
        }
    }

    /** Hands the finished activity's result back to the one that started it. */
    private static void handBack(Activity caller, IntentForResult started, Activity finished) {
        // The result code and data are read from the finished screen's shadow and delivered to the
        // caller for the given intent. The looper then runs what that posts.
        assertTrue(finished.isFinishing());
        ShadowActivity shadow = shadowOf(finished);
        shadowOf(caller).receiveResult(started.intent, shadow.getResultCode(), shadow.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list row showing the text, once the server's answer has filled the list. */
    private static View row(RecyclerView list, String text) {
        // A RecyclerView has no children until it is measured and laid out, so each poll lays it
        // out at 1080 by 4000 pixels and scans the rows' tvLanguage. When several rows match, the
        // last one wins.
        View[] found = new View[1];
        waitUntil("a row " + text, () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.tvLanguage);
                if (name != null && text.equals(name.getText().toString())) found[0] = list.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Depth-first search, parent before children, returning the first view of the type or null.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
