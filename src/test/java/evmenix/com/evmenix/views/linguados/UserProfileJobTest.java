/*
 * Tests another user's profile screen end to end against the backend. Each test signs up accounts,
 * starts the main screen as one of them, searches the people list and opens the other user's
 * profile with open, then checks what the screen offers and what the server records. Screens
 * started for a result are built by hand with Robolectric, and their results are passed back with
 * receiveResult. getNextStartedActivityForResult takes started intents off a queue in order, so
 * each one must be read before the next start. The helpers menu, choose and shownSnackbar use
 * reflection to reach the popup window and the material snackbar, which the activity's own view
 * tree does not hold.
 */
package evmenix.com.evmenix.views.linguados;

import static evmenix.com.evmenix.views.linguados.LinkRequestJobTest.nameOf;
import static evmenix.com.evmenix.views.linguados.LinkRequestJobTest.statusSeenBy;
import static evmenix.com.evmenix.views.linguados.PeopleListJobTest.list;
import static evmenix.com.evmenix.views.linguados.PeopleListJobTest.row;
import static evmenix.com.evmenix.views.linguados.PeopleListJobTest.search;
import static evmenix.com.evmenix.views.linguados.PeopleListJobTest.shows;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import evmenix.com.evmenix.R;
import evmenix.com.evmenix.views.FriendRequestDialogActivity;
import evmenix.com.evmenix.views.MainActivity;
import evmenix.com.evmenix.views.PeopleTestBase;
import evmenix.com.evmenix.views.chat.ProfileImageActivity;
import evmenix.com.evmenix.views.chat.ShareProfileActivity;
import evmenix.com.evmenix.views.profile.FunFactsActivity;
import evmenix.com.evmenix.views.profile.UserProfile;
import evmenix.com.evmenix.views.utils.ReportDetailsActivity;

/** Another user's profile, opened from the people list. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileJobTest extends PeopleTestBase {

    /** Opens the profile of the user from the list; the list's request and the profile screen. */
    static UserProfile open(MainActivity main, LinguadosFragment list, Account other, ShadowActivity.IntentForResult[] asked) {
        // Searching by the unique name narrows the list to this one account, so row finds a single
        // match.
        search(list, nameOf(other));
        // A tap while the list refreshes is ignored.
        waitUntil("the search shows the user", () -> shows(list, other) && !list.swipeRefresh.isRefreshing());
        // The tap goes to the card view inside the row, not to the row's item view itself.
        tap(row(list, other).itemView.findViewById(R.id.rlItemCard));
        // The captured request is stored in the caller's one-element array, which acts as an out
        // parameter. Tests later need its intent to pass the profile's result back to main.
        asked[0] = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(UserProfile.class.getName(), asked[0].intent.getComponent().getClassName());
        // Robolectric does not launch the started activity, so the profile is built from the
        // captured intent and brought through setup to a resumed, visible state.
        return Robolectric.buildActivity(UserProfile.class, asked[0].intent).setup().get();
    }

    /** Taps the options icon; the list of the popup menu it shows. */
    static android.widget.ListView menu(UserProfile profile) {
        // The popup opens in a window of its own, outside the activity's view tree, so every root
        // view the window manager holds is searched.
        tap(profile.findViewById(R.id.ivMore));
        try {
            // WindowManagerGlobal is a hidden class, and its private mViews list holds the root
            // view of each added window. It is reached by reflection through the static
            // getInstance.
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            java.lang.reflect.Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            java.util.List<?> roots = (java.util.List<?>) views.get(global.getMethod("getInstance").invoke(null));
            // The walk runs from the last root to the first so that the newest window, the popup
            // just shown, is checked before older ones.
            for (int i = roots.size() - 1; i >= 0; i--) {
                android.widget.ListView list = find((android.view.View) roots.get(i));
                if (list != null) return list;
            }
        } catch (ReflectiveOperationException e) {
            // Reflection failures are rethrown as AssertionError so they fail the test like an
            // assertion.
            throw new AssertionError(e);
        }
        throw new AssertionError("no menu shown");
    }

    /**
     * Depth-first search for the first ListView whose adapter is non-empty and whose first item is
     * a MenuItem. That test sets a popup menu's list apart from other lists; null when none
     * matches.
     */
    private static android.widget.ListView find(android.view.View view) {
        if (view instanceof android.widget.ListView && ((android.widget.ListView) view).getAdapter() != null
                && ((android.widget.ListView) view).getAdapter().getCount() > 0
                && ((android.widget.ListView) view).getAdapter().getItem(0) instanceof android.view.MenuItem) {
            return (android.widget.ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.widget.ListView found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The ids of the menu's shown items. */
    static java.util.List<Integer> shown(android.widget.ListView menu) {
        java.util.List<Integer> ids = new java.util.ArrayList<>();
        // The ids come back in adapter order, so an item's index here is its position in the list,
        // which choose then clicks.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) ids.add(((android.view.MenuItem) menu.getAdapter().getItem(i)).getItemId());
        return ids;
    }

    /**
     * Opens the menu afresh on each call, so choose works whether or not menu was called first.
     */
    static void choose(UserProfile profile, int item) {
        android.widget.ListView menu = menu(profile);
        // indexOf gives -1 when the current status hides the item, which the assertion below
        // reports.
        int position = shown(menu).indexOf(item);
        assertTrue("the menu lacks the item", position >= 0);
        // performItemClick fires the list's item-click listener directly, with no view and with
        // the position also used as the row id.
        menu.performItemClick(null, position, position);
        // Runs the main looper's pending work so the item's action has taken effect before the
        // caller checks for started screens or dialogs.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The snackbar on screen, if any (material's SnackbarManager keeps it). */
    static Object shownSnackbar() {
        try {
            // The manager is a singleton whose getInstance is not public, hence setAccessible. Its
            // currentSnackbar field is null when no snackbar is on screen.
            Class<?> manager = Class.forName("com.google.android.material.snackbar.SnackbarManager");
            java.lang.reflect.Method instance = manager.getDeclaredMethod("getInstance");
            instance.setAccessible(true);
            java.lang.reflect.Field current = manager.getDeclaredField("currentSnackbar");
            current.setAccessible(true);
            return current.get(instance.invoke(null));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void translateReportAndBlockFromTheProfile() {
        // The nanoTime suffix makes each run's names unique, so the search finds only the account
        // made here.
        Account a = signUp("Anna Prof" + System.nanoTime(), profile(2, "1990-01-01", 1));
        JsonObject details = profile(1, "1985-01-01", 2);
        details.addProperty("aboutMe", "Hola, soy Bruno");
        Account b = signUp("Bruno Prof" + System.nanoTime(), details);
        verifiedWithPhoto(a);
        placeAt(a, 52.52, 13.40);
        MainActivity main = startAs(a);
        LinguadosFragment list = list(main);
        // One-element array that open fills with the profile's start request; it is used later to
        // pass the result back to main.
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        UserProfile profile = open(main, list, b, asked);

        // About-me, then its translation into the viewer's language.
        TextView aboutMe = profile.findViewById(R.id.tvAboutMeDesc);
        assertEquals("Hola, soy Bruno", aboutMe.getText().toString());
        tap(profile.findViewById(R.id.ivTranslate));
        // The translation arrives asynchronously, so the test waits until the text becomes the
        // original prefixed with "[en]".
        waitUntil("the translation shows", () -> aboutMe.getText().toString().equals("[en] Hola, soy Bruno"));

        // A status of -1 offers neither unlink nor cancel.
        java.util.List<Integer> items = shown(menu(profile));
        assertFalse(items.contains(R.id.menu_unlink));
        assertFalse(items.contains(R.id.menu_cancel_req));
        assertTrue(items.contains(R.id.menu_block));

        // Report opens the report form for this user.
        choose(profile, R.id.menu_report);
        // Report is started for a result; only the target screen's class is checked, and the form
        // itself is not built.
        ShadowActivity.IntentForResult report = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(ReportDetailsActivity.class.getName(), report.intent.getComponent().getClassName());

        // Block, confirmed: the server blocks b, the profile closes without an error, and the list
        // drops b's row.
        choose(profile, R.id.menu_block);
        // The confirmation is the latest appcompat dialog; a different dialog type here fails the
        // cast.
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        waitUntil("the profile closes", profile::isFinishing);
        // Checks the block on the server as seen with a's token, independent of what the screen
        // shows.
        assertTrue(get("user/get/" + b.id, a.token).getAsJsonObject().get("isBlocked").getAsBoolean());
        assertNull("an error was shown", shownSnackbar());
        // Main does not get the profile's result on its own. It is passed back under the intent
        // open captured, and main's handling of that result drops b's row.
        shadowOf(main).receiveResult(asked[0].intent, Activity.RESULT_OK, shadowOf(profile).getResultIntent());
        assertFalse(shows(list, b));
        assertEquals(-1, statusSeenBy(a, b));
    }

    @Test
    public void menuFollowsTheConnectionStatus() {
        // One tag shared by the three names keeps this run's accounts apart from any others on the
        // server.
        String tag = "St" + System.nanoTime();
        Account a = signUp("Anna " + tag, profile(2, "1990-01-01", 1));
        Account asked = signUp("Bruno " + tag, profile(1, "1985-01-01", 2));
        Account linked = signUp("Carl " + tag, profile(1, "1986-01-01", 2));
        verifiedWithPhoto(a);
        placeAt(a, 52.52, 13.40);
        // a sends a request to asked, so a sees status 0 for asked.
        post("user/connection/send", a.token, id(asked.id));
        // linked sends and a accepts, so the pair is linked (status 2).
        post("user/connection/send", linked.token, id(a.id));
        post("user/connection/accept", a.token, id(linked.id));
        MainActivity main = startAs(a);
        LinguadosFragment list = list(main);
        ShadowActivity.IntentForResult[] opened = new ShadowActivity.IntentForResult[1];

        // A sent request (0) offers cancel, not unlink; confirming withdraws it on the server.
        UserProfile profile = open(main, list, asked, opened);
        java.util.List<Integer> items = shown(menu(profile));
        assertTrue(items.contains(R.id.menu_cancel_req));
        assertFalse(items.contains(R.id.menu_unlink));
        choose(profile, R.id.menu_cancel_req);
        ShadowActivity.IntentForResult cancel = shadowOf(profile).getNextStartedActivityForResult();
        // The confirmation is an activity started for a result, so it is built from its captured
        // intent like the profile.
        evmenix.com.evmenix.views.CancelRequestDialog dialog = Robolectric.buildActivity(
                evmenix.com.evmenix.views.CancelRequestDialog.class, cancel.intent).setup().get();
        tap(dialog.findViewById(R.id.tvYes));
        // Passing the dialog's result to the profile is what makes the profile withdraw the
        // request on the server.
        shadowOf(profile).receiveResult(cancel.intent, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
        waitUntil("the request is withdrawn", () -> statusSeenBy(a, asked) == -1);

        // A link (2) offers unlink, not cancel; unlinking ends it on the server. (The list opens
        // one profile a second.)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Reuses the same array, so opened[0] now holds the second profile's request.
        UserProfile other = open(main, list, linked, opened);
        items = shown(menu(other));
        assertTrue(items.contains(R.id.menu_unlink));
        assertFalse(items.contains(R.id.menu_cancel_req));
        choose(other, R.id.menu_unlink);
        waitUntil("the link ends", () -> statusSeenBy(a, linked) == -1);
        // Unlinking ends the link on both sides, not just in a's view.
        assertEquals(-1, statusSeenBy(linked, a));
    }

    @Test
    public void aWithdrawnQueuedRequestCanBeSentAgain() {
        String tag = "Wd" + System.nanoTime();
        Account a = signUp("Anna " + tag, profile(2, "1990-01-01", 1));
        Account b = signUp("Bruno " + tag, profile(1, "1985-01-01", 2));
        verifiedWithPhoto(a);
        placeAt(a, 52.52, 13.40);
        MainActivity main = startAs(a);
        LinguadosFragment list = list(main);
        // Same steps as open, but the ActivityController is kept so the profile can be paused and
        // resumed around the form's result.
        search(list, nameOf(b));
        waitUntil("the search shows the user", () -> shows(list, b) && !list.swipeRefresh.isRefreshing());
        tap(row(list, b).itemView.findViewById(R.id.rlItemCard));
        org.robolectric.android.controller.ActivityController<UserProfile> screen =
                Robolectric.buildActivity(UserProfile.class, shadowOf(main).getNextStartedActivityForResult().intent).setup();
        UserProfile profile = screen.get();
        View fab = profile.findViewById(R.id.fabConnection);

        // The request form opens over the profile and answers with a message: the request is queued.
        tap(fab);
        ShadowActivity.IntentForResult form = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(FriendRequestDialogActivity.class.getName(), form.intent.getComponent().getClassName());
        // Pausing before the result and resuming after follows the order a real return from the
        // form takes, so code tied to onResume runs as it would on a device.
        screen.pause();
        shadowOf(profile).receiveResult(form.intent, Activity.RESULT_OK, new Intent().putExtra("message", "Hello Bruno"));
        screen.resume();
        // Advances the clock 600 ms so work the result posted has run before the button is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));

        // Withdrawn while still queued; the button then offers a new request.
        assertTrue(fab.isEnabled());
        // The first tap withdraws the request while it is still queued.
        tap(fab);
        assertTrue("the button stays disabled", fab.isEnabled());
        // A second tap must open the request form again; null below means nothing was started.
        tap(fab);
        ShadowActivity.IntentForResult again = shadowOf(profile).getNextStartedActivityForResult();
        assertNotNull("no request form opened", again);
        assertEquals(FriendRequestDialogActivity.class.getName(), again.intent.getComponent().getClassName());
    }

    @Test
    public void funFactsOfTheUsersCountry() {
        String tag = "Ff" + System.nanoTime();
        Account a = signUp("Anna " + tag, profile(2, "1990-01-01", 1));
        JsonObject details = profile(1, "1985-01-01", 2);
        // countryOrigin is sent as an object built by id, unlike the plain string properties.
        details.add("countryOrigin", id(7));
        Account b = signUp("Bruno " + tag, details);
        verifiedWithPhoto(a);
        MainActivity main = startAs(a);
        UserProfile profile = open(main, list(main), b, new ShadowActivity.IntentForResult[1]);
        tap(profile.findViewById(R.id.btnFunFacts));
        // Fun facts are started with a plain start, not for a result, so getNextStartedActivity is
        // used.
        Activity facts = Robolectric.buildActivity(FunFactsActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        ViewPager pager = facts.findViewById(R.id.vpFunFacts);
        // At least two facts, and the copies of the last and the first that the pager loops with.
        waitUntil("the facts show", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 3);
        // The pager's container must be visible, not just filled.
        assertEquals(View.VISIBLE, facts.findViewById(R.id.rlPager).getVisibility());
    }

    @Test
    public void photosShareAndShowOnMap() {
        String tag = "Ph" + System.nanoTime();
        Account a = signUp("Anna " + tag, profile(2, "1990-01-01", 1));
        JsonObject details = profile(1, "1985-01-01", 2);
        details.addProperty("city", "Berlin");
        Account b = signUp("Bruno " + tag, details);
        Account c = signUp("Carl " + tag, profile(1, "1986-01-01", 2));
        verifiedWithPhoto(a);
        verifiedWithPhoto(b);
        // A second avatar is added to b, which with the photo from verifiedWithPhoto gives the two
        // pages asserted below.
        post("user/avatar/add", b.token, com.google.gson.JsonParser.parseString("{\"url\": \"http://127.0.0.1:8080/uploads/0/two.jpg\"}").getAsJsonObject());
        placeAt(a, 52.52, 13.40);
        placeAt(b, 52.53, 13.41);
        // c sends and a accepts, so a has exactly one link, which is the one row the share picker
        // must list.
        post("user/connection/send", c.token, id(a.id));
        post("user/connection/accept", a.token, id(c.id));
        MainActivity main = startAs(a);
        ShadowActivity.IntentForResult[] opened = new ShadowActivity.IntentForResult[1];
        UserProfile profile = open(main, list(main), b, opened);

        // Photos: after the server's answer has laid the profile out again (here a second one, so
        // that it comes after the pages are shown), a tap on the second page opens the full screen
        // at that photo.
        ViewPager pager = profile.findViewById(R.id.vpMyImages);
        // The adapter is kept by reference because the second layout installs a new one, detected
        // below by identity.
        androidx.viewpager.widget.PagerAdapter shown = pager.getAdapter();
        // Asks the service for b again, so a fresh answer arrives after the pages are already
        // shown.
        api.ApiService.getInstance().fetchUser(b.id);
        waitUntil("the profile is laid out again", () -> pager.getAdapter() != shown);
        assertEquals(2, pager.getAdapter().getCount());
        // Moves to the second page with no smooth scroll, so no animation time is needed.
        pager.setCurrentItem(1, false);
        // For a page already created, instantiateItem returns its existing fragment, whose view
        // holds the image to tap.
        android.widget.ImageView photo = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView().findViewById(R.id.ivImage);
        waitUntil("the photo shows", () -> photo.getDrawable() != null);
        tap(photo);
        Intent photos = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(ProfileImageActivity.class.getName(), photos.getComponent().getClassName());
        Activity full = Robolectric.buildActivity(ProfileImageActivity.class, photos).setup().get();
        // The full screen starts on the tapped photo, index 1, and on this last of two photos the
        // forward arrow is hidden.
        assertEquals(1, ((ViewPager) full.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(View.GONE, full.findViewById(R.id.ivForwardArrow).getVisibility());

        // Share with the linked c: their conversation ends in b's profile.
        tap(profile.findViewById(R.id.ivShare));
        Intent share = shadowOf(profile).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(ShareProfileActivity.class, share).setup().get();
        RecyclerView friends = picker.findViewById(R.id.rvFriends);
        // Waits both for the single friend and for its row to be bound, since tapping needs the
        // view holder.
        waitUntil("c is listed", () -> friends.getAdapter().getItemCount() == 1 && friends.findViewHolderForAdapterPosition(0) != null);
        tap(friends.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rlShareProfileItem));
        tap(picker.findViewById(R.id.btnShare));
        // Passes the picker's own result code and intent back to the profile, which then sends the
        // share.
        shadowOf(profile).receiveResult(share, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The conversation between a and c is looked up from a's user record as c sees it.
        int conversation = get("user/get/" + a.id, c.token).getAsJsonObject().get("conversationId").getAsInt();
        // The conversation as c reads it must contain a profileShared entry; the raw JSON text is
        // searched for that key.
        waitUntil("c gets b's profile", () -> get("conversation/get/" + conversation, c.token).toString().contains("\"profileShared\""));

        // Show on map: the profile closes, and the map tab opens on b's card.
        tap(profile.findViewById(R.id.btnMap));
        // The profile finishes at once on the tap, with no wait.
        assertTrue(profile.isFinishing());
        // Main gets the profile's result under the intent captured when the profile was opened;
        // that result is what switches main to the map.
        shadowOf(main).receiveResult(opened[0].intent, Activity.RESULT_OK, shadowOf(profile).getResultIntent());
        View card = main.findViewById(R.id.cvItemCard);
        // b's username is read from the server so the card's name can be compared with it.
        String username = get("user/get/" + b.id, a.token).getAsJsonObject().get("username").getAsString();
        waitWithClock("the map shows b's card", () -> card.getVisibility() == View.VISIBLE
                && ((TextView) card.findViewById(R.id.tvUserName)).getText().toString().equals(username));
        // The map is the second page (index 1) of main's ViewPager2.
        assertEquals(1, ((ViewPager2) main.findViewById(R.id.viewPager)).getCurrentItem());
    }
}
