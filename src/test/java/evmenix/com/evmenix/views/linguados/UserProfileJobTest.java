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
import android.view.Menu;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import evmenix.com.evmenix.R;
import evmenix.com.evmenix.views.MainActivity;
import evmenix.com.evmenix.views.PeopleTestBase;
import evmenix.com.evmenix.views.profile.UserProfile;
import evmenix.com.evmenix.views.utils.ReportDetailsActivity;

/** J11: another user's profile, opened from the people list. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileJobTest extends PeopleTestBase {

    /** Opens the profile of the user from the list; the list's request and the profile screen. */
    static UserProfile open(MainActivity main, LinguadosFragment list, Account other, ShadowActivity.IntentForResult[] asked) {
        search(list, nameOf(other));
        waitUntil("the search shows the user", () -> shows(list, other));
        tap(row(list, other).itemView.findViewById(R.id.rlItemCard));
        asked[0] = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(UserProfile.class.getName(), asked[0].intent.getComponent().getClassName());
        return Robolectric.buildActivity(UserProfile.class, asked[0].intent).setup().get();
    }

    /** Taps the options icon; the list of the popup menu it shows. */
    static android.widget.ListView menu(UserProfile profile) {
        tap(profile.findViewById(R.id.ivMore));
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            java.lang.reflect.Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            java.util.List<?> roots = (java.util.List<?>) views.get(global.getMethod("getInstance").invoke(null));
            for (int i = roots.size() - 1; i >= 0; i--) {
                android.widget.ListView list = find((android.view.View) roots.get(i));
                if (list != null) return list;
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no menu shown");
    }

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
        for (int i = 0; i < menu.getAdapter().getCount(); i++) ids.add(((android.view.MenuItem) menu.getAdapter().getItem(i)).getItemId());
        return ids;
    }

    static void choose(UserProfile profile, int item) {
        android.widget.ListView menu = menu(profile);
        int position = shown(menu).indexOf(item);
        assertTrue("the menu lacks the item", position >= 0);
        menu.performItemClick(null, position, position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The snackbar on screen, if any (material's SnackbarManager keeps it). */
    static Object shownSnackbar() {
        try {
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
        Account a = signUp("Anna Prof" + System.nanoTime(), profile(2, "1990-01-01", 1));
        JsonObject details = profile(1, "1985-01-01", 2);
        details.addProperty("aboutMe", "Hola, soy Bruno");
        Account b = signUp("Bruno Prof" + System.nanoTime(), details);
        verifiedWithPhoto(a);
        placeAt(a, 52.52, 13.40);
        MainActivity main = startAs(a);
        LinguadosFragment list = list(main);
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        UserProfile profile = open(main, list, b, asked);

        // About-me, then its translation into the viewer's language.
        TextView aboutMe = profile.findViewById(R.id.tvAboutMeDesc);
        assertEquals("Hola, soy Bruno", aboutMe.getText().toString());
        tap(profile.findViewById(R.id.ivTranslate));
        waitUntil("the translation shows", () -> aboutMe.getText().toString().equals("[en] Hola, soy Bruno"));

        // A status of -1 offers neither unlink nor cancel.
        java.util.List<Integer> items = shown(menu(profile));
        assertFalse(items.contains(R.id.menu_unlink));
        assertFalse(items.contains(R.id.menu_cancel_req));
        assertTrue(items.contains(R.id.menu_block));

        // Report opens the report form for this user.
        choose(profile, R.id.menu_report);
        ShadowActivity.IntentForResult report = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(ReportDetailsActivity.class.getName(), report.intent.getComponent().getClassName());

        // Block, confirmed: the server blocks b, the profile closes without an error, and the list
        // drops b's row.
        choose(profile, R.id.menu_block);
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        waitUntil("the profile closes", profile::isFinishing);
        assertTrue(get("user/get/" + b.id, a.token).getAsJsonObject().get("isBlocked").getAsBoolean());
        assertNull("an error was shown", shownSnackbar());
        shadowOf(main).receiveResult(asked[0].intent, Activity.RESULT_OK, shadowOf(profile).getResultIntent());
        assertFalse(shows(list, b));
        assertEquals(-1, statusSeenBy(a, b));
    }

    @Test
    public void menuFollowsTheConnectionStatus() {
        String tag = "St" + System.nanoTime();
        Account a = signUp("Anna " + tag, profile(2, "1990-01-01", 1));
        Account asked = signUp("Bruno " + tag, profile(1, "1985-01-01", 2));
        Account linked = signUp("Carl " + tag, profile(1, "1986-01-01", 2));
        verifiedWithPhoto(a);
        placeAt(a, 52.52, 13.40);
        post("user/connection/send", a.token, id(asked.id));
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
        evmenix.com.evmenix.views.CancelRequestDialog dialog = Robolectric.buildActivity(
                evmenix.com.evmenix.views.CancelRequestDialog.class, cancel.intent).setup().get();
        tap(dialog.findViewById(R.id.tvYes));
        shadowOf(profile).receiveResult(cancel.intent, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
        waitUntil("the request is withdrawn", () -> statusSeenBy(a, asked) == -1);

        // A link (2) offers unlink, not cancel; unlinking ends it on the server. (The list opens
        // one profile a second.)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        UserProfile other = open(main, list, linked, opened);
        items = shown(menu(other));
        assertTrue(items.contains(R.id.menu_unlink));
        assertFalse(items.contains(R.id.menu_cancel_req));
        choose(other, R.id.menu_unlink);
        waitUntil("the link ends", () -> statusSeenBy(a, linked) == -1);
        assertEquals(-1, statusSeenBy(linked, a));
    }
}
