/*
 * Drives the own-profile settings screen against the local backend. Each test signs up fresh
 * accounts and opens settings from the profile tab. It then changes something on screen and waits
 * until a direct backend request or the app's current user shows the change. The switches, links,
 * blocked list, email change and logout share one long test, so later steps run on the state the
 * earlier ones left, such as the re-blocked user. Because the email save finishes the settings
 * screen, logout goes through reopenSettings. Separate tests cover the video-call reason dialog, a
 * refused email and the delete-account reasons.
 */
package evmenix.com.evmenix.views.profile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import config.AppConfig;
import evmenix.com.evmenix.App;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.views.login.SplashActivity;

/** The settings screen, the blocked list, logout and deleting the account. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest extends ProfileTestBase {

    /**
     * Taps the gear on the profile screen that openMyProfile returns, then takes the settings
     * screen from the intents main has started.
     */
    private MyProfileSettingsActivity openSettings(Account a) {
        click(openMyProfile(a).getView().findViewById(R.id.ivSettings));
        return follow(main, MyProfileSettingsActivity.class);
    }

    /** The settings as the backend holds them (a straight request, as another device would). */
    private static JsonObject serverSettings(Account a) {
        // Each call parses a fresh answer from the server, so the waits below see the stored value
        // rather than anything the app keeps in memory.
        return com.google.gson.JsonParser.parseString(get("setting/get", a.token)).getAsJsonObject();
    }

    /**
     * True when the first page of a's blocked users holds other's id. The trailing comma keeps id
     * 12 from matching inside an id such as 123.
     */
    private static boolean blocks(Account a, Account other) {
        return get("user/blocks/list/0", a.token).contains("\"id\":" + other.id + ",");
    }

    @Test
    public void settingsReachTheServerAndLogoutGoesBackToTheStart() {
        String blockedName = username("blocked");
        Account other = signUp("Blocked B", profile(blockedName));
        Account a = signUp("Sam S", profile(username("sam")));
        JsonObject them = new JsonObject();
        them.addProperty("id", other.id);
        // The block is made by request before settings open, so the blocked list has exactly one
        // row when it first loads.
        post("user/connection/block", a.token, them);
        MyProfileSettingsActivity settings = openSettings(a);
        assertTrue(blocks(a, other));

        // switches
        boolean age = serverSettings(a).get("age").getAsBoolean();
        ((CompoundButton) settings.findViewById(R.id.swShowAge)).setChecked(!age);
        // Each switch is set to the opposite of the server's value, so the wait only ends once the
        // new value has been stored.
        waitUntil("the age setting reaches the server", () -> serverSettings(a).get("age").getAsBoolean() != age);
        boolean push = serverSettings(a).get("push").getAsBoolean();
        ((CompoundButton) settings.findViewById(R.id.swNotifications)).setChecked(!push);
        waitUntil("the push setting reaches the server", () -> serverSettings(a).get("push").getAsBoolean() != push);
        // online off and on again: the app's user takes it, its location setting stays
        boolean online = serverSettings(a).get("online").getAsBoolean();
        // Two passes, flip then restore, leave online as it started. In each pass the location
        // setting the app holds must still equal the server's.
        for (boolean value : new boolean[]{!online, online}) {
            ((CompoundButton) settings.findViewById(R.id.swOnline)).setChecked(value);
            waitUntil("the app's user takes the online setting", () -> App.getInstance().getCurrentUser().getSettings().getOnline() == value);
            assertEquals(serverSettings(a).get("location").getAsBoolean(), App.getInstance().getCurrentUser().getSettings().getLocation());
        }

        // privacy and terms links
        click(settings.findViewById(R.id.tvPrivacyPolicy));
        // Only the action is checked for the privacy link; the terms link is told apart by its
        // data containing terms.
        assertEquals(Intent.ACTION_VIEW, shadowOf(settings).getNextStartedActivity().getAction());
        click(settings.findViewById(R.id.tvTermsAndConditions));
        assertTrue(shadowOf(settings).getNextStartedActivity().getDataString().contains("terms"));

        // the blocked list: the user shows, a search finds them, a tap unblocks
        click(settings.findViewById(R.id.tvBlockedUsers));
        BlockedUserActivity blocked = follow(settings, BlockedUserActivity.class);
        RecyclerView list = blocked.findViewById(R.id.rvBlockedUsers);
        // One row: the only account a has blocked.
        waitUntil("the blocked list loads", () -> list.getAdapter().getItemCount() == 1);
        // The search icon opens the field. The first six characters typed are a prefix of the
        // name, and since the list holds only a's blocked users, one match is expected.
        click(blocked.findViewById(R.id.ivSearch));
        ((EditText) blocked.findViewById(R.id.etSearch)).setText(blockedName.substring(0, 6));
        // the typed text switches the list to the (still empty) results: the row shown is the answer's
        waitUntil("the search finds them", () -> list.getAdapter().getItemCount() == 1
                && list.findViewHolderForAdapterPosition(0) != null && findByText(list, TextView.class, blockedName) != null);
        // Tapping the first row's icon unblocks. Tapping the same row again after the wait blocks
        // once more, so the block stays in place.
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivIcon));
        waitUntil("the unblock reaches the server", () -> !blocks(a, other));
        click(list.getChildAt(0).findViewById(R.id.ivIcon));
        waitUntil("the block reaches the server", () -> blocks(a, other));

        // email change
        String newEmail = "new." + a.email;
        ((EditText) settings.findViewById(R.id.etEmail)).setText(newEmail);
        click(settings.findViewById(R.id.btnSave));
        // A successful save finishes the settings screen, which is why logout needs a new one.
        waitUntil("the new email is saved", settings::isFinishing);
        assertEquals(newEmail, App.getInstance().getCurrentUser().getEmail());
        // A mail has gone to the new address.
        assertFalse(outbox(newEmail).isEmpty());

        // logout
        MyProfileSettingsActivity again = reopenSettings();
        // Logout finishes the screen and opens the splash, and the stored token is cleared.
        click(again.findViewById(R.id.tvLogout));
        waitUntil("logout returns to the start", () -> again.isFinishing());
        assertNotNull(follow(again, SplashActivity.class));
        assertNull(AppConfig.getInstance().getToken());
    }

    /**
     * Finds the profile fragment in main and calls its onResume by hand, as coming back from
     * settings would. Then it opens settings again from its gear.
     */
    private MyProfileSettingsActivity reopenSettings() {
        MyProfileFragment f = (MyProfileFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(x -> x instanceof MyProfileFragment).findFirst().get();
        f.onResume();
        click(f.getView().findViewById(R.id.ivSettings));
        return follow(main, MyProfileSettingsActivity.class);
    }

    @Test
    public void videoCallsStayOffWhenTheReasonIsCancelled() {
        Account a = signUp("Vic V", profile(username("vic")));
        MyProfileSettingsActivity settings = openSettings(a);
        // With the rationale flag set for the camera, turning the switch on shows the app's reason
        // dialog, taken below as the latest dialog.
        shadowOf(settings.getPackageManager()).setShouldShowRequestPermissionRationale(android.Manifest.permission.CAMERA, true);
        CompoundButton calls = settings.findViewById(R.id.swVideoCalls);
        assertFalse(calls.isChecked());

        // Turned on, the reason for the camera and microphone shows; the user cancels it.
        calls.setChecked(true);
        AlertDialog reason = (AlertDialog) ShadowDialog.getLatestDialog();
        click(reason.getButton(DialogInterface.BUTTON_NEGATIVE));
        // Cancelling must turn the switch back off and leave videoCall false on the server.
        assertFalse("the switch stayed on", calls.isChecked());
        waitUntil("the server has video calls off", () -> !serverSettings(a).get("videoCall").getAsBoolean());
    }

    @Test
    public void anEmailInUseIsRefused() {
        Account other = signUp("Taken T", profile(username("taken")));
        Account a = signUp("Ana A", profile(username("ana")));
        MyProfileSettingsActivity settings = openSettings(a);
        EditText email = settings.findViewById(R.id.etEmail);
        email.setText(other.email);
        click(settings.findViewById(R.id.btnSave));
        // The refusal shows as the email_error toast. The field is reset to a's own address and
        // the screen stays open.
        waitUntil("the check answers", () -> settings.getString(R.string.email_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(a.email, email.getText().toString());
        assertFalse(settings.isFinishing());
    }

    @Test
    public void deletingNeedsAReasonAndOtherNeedsText() {
        Account a = signUp("Del D", profile(username("del")));
        MyProfileSettingsActivity settings = openSettings(a);
        click(settings.findViewById(R.id.tvDeleteAccount));
        DeleteAccountActivity delete = follow(settings, DeleteAccountActivity.class);
        String refused = delete.getString(R.string.please_select_reason_of_deleting_account);

        // Delete with no reason selected is refused by toast and opens no confirm dialog.
        click(delete.findViewById(R.id.btnDelete));
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // Choosing Other without text is refused too: the second toast makes the count two, and
        // still no dialog appears.
        click(delete.findViewById(R.id.llOther));
        click(delete.findViewById(R.id.btnDelete));
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull("reason 5 without text went on", ShadowDialog.getLatestDialog());

        ((EditText) delete.findViewById(R.id.etDescOfDelete)).setText("Too many messages");
        click(delete.findViewById(R.id.btnDelete));
        // With text, the confirm dialog appears. Its positive button deletes the account, finishes
        // the screen, opens the splash and clears the token.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        waitUntil("the account is deleted", delete::isFinishing);
        assertNotNull(follow(delete, SplashActivity.class));
        assertNull(AppConfig.getInstance().getToken());
    }
}
