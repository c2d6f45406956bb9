/*
 * Tests the own-profile edit screen against the backend: adding a photo, saving texts and gender,
 * asking for the camera, refusing a birthday under sixteen, and checking usernames. Each test
 * signs up an account, usually with one photo already stored, and opens the edit screen through
 * the edit button of the account tab. The `ProfileTestBase` helpers `follow` and `returnResult`
 * walk the chain of started screens. They share the `started` field with this class, so a test
 * that follows several screens has to restore it before answering an earlier one. `putPhotoIn`
 * drives the source chooser, the gallery and the crop screen, and `photoAt` reads the result back
 * from the app's current user.
 */
package evmenix.com.evmenix.views.profile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import android.app.AlertDialog;

import com.google.gson.JsonObject;
import com.tsongkha.spinnerdatepicker.DatePicker;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import evmenix.com.evmenix.App;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.model.Image;
import evmenix.com.evmenix.views.utils.ImageSourceActivity;

/** Editing the own profile: a photo, the texts and gender, the birthday and the username. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileJobTest extends ProfileTestBase {

    /**
     * Signs up with the given username and stores one avatar at position 1 through
     * user/avatar/add. A photo added in the tests then goes to position 2.
     */
    private Account withPhoto(String name) {
        Account a = signUp("Eva E", profile(name));
        JsonObject photo = new JsonObject();
        photo.addProperty("url", "http://127.0.0.1:8080/uploads/first.jpg");
        photo.addProperty("position", 1);
        post("user/avatar/add", a.token, photo);
        return a;
    }

    /**
     * Opens the account tab, taps the edit button and follows the edit screen that the main
     * activity starts.
     */
    private EditMyProfileActivity openEdit(Account a) {
        MyProfileFragment f = openMyProfile(a);
        click(f.getView().findViewById(R.id.fabEditProfile));
        return follow(main, EditMyProfileActivity.class);
    }

    @Test
    public void editProfileAddsAPhotoAndSavesTheDetails() throws Exception {
        EditMyProfileActivity edit = openEdit(withPhoto(username("eva")));
        // `putPhotoIn` follows more screens and overwrites `started`, so the intent that opened
        // the edit screen is kept here.
        Intent toEdit = started;

        // a photo into the second slot: source chooser, gallery, crop, upload, position
        putPhotoIn(edit, R.id.ivImage1);
        waitUntil("the photo is stored in slot 2", () -> photoAt(2));
        answered();

        // the details, then save
        ((EditText) edit.findViewById(R.id.etLocation)).setText("Sevilla");
        ((EditText) edit.findViewById(R.id.etAboutMe)).setText("Me gusta leer");
        // btnMale should save gender as 1, which the assertion after saving checks on the current
        // user.
        click(edit.findViewById(R.id.btnMale));
        click(edit.findViewById(R.id.btnSave));
        waitUntil("the saved profile closes the screen", edit::isFinishing);
        assertEquals(1, (int) App.getInstance().getCurrentUser().getGender());
        // Puts back the edit screen's intent, so `returnResult` answers the request the main
        // activity made.
        started = toEdit;
        returnResult(main, edit);
        // The account tab is found among the main activity's fragments; `get` throws if it isn't
        // there.
        MyProfileFragment f = (MyProfileFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(x -> x instanceof MyProfileFragment).findFirst().get();
        assertEquals("Me gusta leer", ((TextView) f.getView().findViewById(R.id.tvAboutMeDesc)).getText().toString());
        assertEquals("Sevilla", ((TextView) f.getView().findViewById(R.id.tvCurrentPlace)).getText().toString());
    }

    /** A photo put in a slot stays in the app's profile as the server stored it, reloaded or not. */
    @Test
    public void aPhotoPutInASlotIsKeptWhenTheProfileIsNotReloaded() throws Exception {
        Account a = withPhoto(username("slot"));
        EditMyProfileActivity edit = openEdit(a);
        // With user/get answering 500 the app can't reload the profile. The new photo therefore
        // has to come from the upload's own answer, and no slot may be left null.
        refuse("user/get/" + a.id, 500);
        putPhotoIn(edit, R.id.ivImage1);
        waitUntil("the photo is kept in slot 2", () -> photoAt(2));
        assertFalse(App.getInstance().getCurrentUser().getAvatars().contains(null));
    }

    /** Source chooser, gallery, crop: the picked picture goes to the slot's upload. */
    private void putPhotoIn(EditMyProfileActivity edit, int slot) throws Exception {
        // Storage access is granted beforehand, so no permission prompt interrupts the tap on the
        // slot.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(edit.findViewById(slot));
        ImageSourceActivity source = follow(edit, ImageSourceActivity.class);
        click(source.findViewById(R.id.btnGallery));
        returnResult(edit, source);
        Intent gallery = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // A real 40×40 PNG is written into the cache and handed back as the gallery's pick, so the
        // crop screen gets a readable file.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        UCropActivity crop = follow(edit, UCropActivity.class);
        returnResult(edit, crop);
    }

    /**
     * Skips empty slots and returns true as soon as any stored avatar has the given position; an
     * empty list gives false.
     */
    private static boolean photoAt(int position) {
        for (Image image : App.getInstance().getCurrentUser().getAvatars()) {
            if (image != null && image.getPosition() == position) return true;
        }
        return false;
    }

    @Test
    public void aSelfieOpensTheCameraOnceItIsAllowed() {
        EditMyProfileActivity edit = openEdit(withPhoto(username("selfie")));
        click(edit.findViewById(R.id.ivImage1));
        ImageSourceActivity source = follow(edit, ImageSourceActivity.class);
        click(source.findViewById(R.id.btnSelfie));
        returnResult(edit, source);

        // The camera permission is asked for, then granted: the camera opens.
        ShadowActivity.PermissionsRequest asked = shadowOf(edit).getLastRequestedPermission();
        // The first permission asked for must be the camera.
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The permission is granted in the shadow application. The screen's callback is then
        // called by hand with the request's own code and permissions, so the screen sees the
        // grant.
        edit.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        Intent camera = shadowOf(edit).getNextStartedActivity();
        assertNotNull("nothing opened after the grant", camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
    }

    @Test
    public void anAccountWithoutPhotosFillsASlot() {
        // The account has no photos; the test passes if tapping a slot still starts the source
        // chooser.
        EditMyProfileActivity edit = openEdit(signUp("Nils N", profile(username("nils"))));
        click(edit.findViewById(R.id.ivImage1));
        follow(edit, ImageSourceActivity.class);
    }

    @Test
    public void aBirthdayUnderSixteenIsRefused() {
        EditMyProfileActivity edit = openEdit(withPhoto(username("young")));
        click(edit.findViewById(R.id.tvBirthday));
        // The birthday picker is the most recent dialog shown, and its date picker is found inside
        // the dialog's window.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        DatePicker date = findByType(picker.getWindow().getDecorView(), DatePicker.class);
        LocalDate tenYearsAgo = LocalDate.now().minusYears(10);
        // The picker counts months from zero, so the `LocalDate` month is reduced by one; for
        // example March, value 3, is passed as 2.
        date.updateDate(tenYearsAgo.getYear(), tenYearsAgo.getMonthValue() - 1, tenYearsAgo.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        click(edit.findViewById(R.id.btnSave));
        waitUntil("the profile is saved", edit::isFinishing);
        LocalDate saved = LocalDate.parse(App.getInstance().getCurrentUser().getDateOfBirth());
        // The saved date may not be later than today minus 16 years. A date ten years ago stored
        // as picked would fail this check.
        assertFalse("a birthday under 16 got through: " + saved, saved.isAfter(LocalDate.now().minusYears(16)));
    }

    @Test
    public void usernamesAreChecked() {
        String taken = username("taken");
        signUp("Other", profile(taken));
        EditMyProfileActivity edit = openEdit(withPhoto(username("rosa")));
        EditText field = edit.findViewById(R.id.etUsername);

        // Two characters are too short; the later "rosa maria!" has a space and a "!", which gives
        // the input-error toast instead.
        field.setText("ab");
        click(edit.findViewById(R.id.btnSave));
        assertEquals(edit.getString(R.string.username_min_char), ShadowToast.getTextOfLatestToast());

        field.setText("rosa maria!");
        click(edit.findViewById(R.id.btnSave));
        assertEquals(edit.getString(R.string.username_input_error), ShadowToast.getTextOfLatestToast());

        // a name someone else has: the check on leaving the field marks it taken, and save refuses it
        field.requestFocus();
        field.setText(taken);
        edit.findViewById(R.id.etAboutMe).requestFocus();
        // The taken check answers asynchronously after the field loses focus, so save is tapped
        // again on every poll until the taken toast appears. The screen must then still be open.
        waitUntil("the server answers the username check", () -> {
            click(edit.findViewById(R.id.btnSave));
            return edit.getString(R.string.username_already_taken).equals(ShadowToast.getTextOfLatestToast());
        });
        assertFalse(edit.isFinishing());
    }
}
