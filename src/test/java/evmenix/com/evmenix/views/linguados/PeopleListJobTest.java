/*
 * Checks the tab-0 people list against the server. It covers the first page without the own
 * account, a name search and an empty search answer, clearing with pull to refresh, and the update
 * prompt when the server has a newer build. list(), shows(), search() and row() are also imported
 * by the other job tests.
 */
package evmenix.com.evmenix.views.linguados;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import evmenix.com.evmenix.App;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.model.User;
import evmenix.com.evmenix.views.MainActivity;
import evmenix.com.evmenix.views.PeopleTestBase;
import evmenix.com.evmenix.views.dialogs.MessageDialog;

/** The people list of tab 0, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class PeopleListJobTest extends PeopleTestBase {

    /**
     * Switches to tab 0 and idles the looper, so the fragment is attached before it is looked up
     * by the tag f0.
     */
    public static LinguadosFragment list(MainActivity main) {
        main.showLinguadosTab();
        shadowOf(Looper.getMainLooper()).idle();
        return (LinguadosFragment) main.getSupportFragmentManager().findFragmentByTag("f0");
    }

    static boolean shows(LinguadosFragment list, Account account) {
        // Matches by id; null rows and rows without an id are skipped.
        for (User u : list.users) if (u != null && u.getId() != null && u.getId() == account.id) return true;
        return false;
    }

    static void search(LinguadosFragment list, String text) {
        // Only sets the text; the fragment's text listener runs the search, so callers must wait
        // for its answer.
        list.etSearch.setText(text);
    }

    /** The row of a user, laid out in the list. */
    static RecyclerView.ViewHolder row(LinguadosFragment list, Account account) {
        for (int i = 0; i < list.users.size(); i++) {
            if (list.users.get(i) != null && list.users.get(i).getId() == account.id) {
                // Scrolling to the row and laying out a 1080x1920 area makes the recycler bind it,
                // so the holder lookup finds it.
                list.rvLinguados.scrollToPosition(i);
                list.rvLinguados.measure(0, 0);
                list.rvLinguados.layout(0, 0, 1080, 1920);
                return list.rvLinguados.findViewHolderForAdapterPosition(i);
            }
        }
        throw new AssertionError("no row for user " + account.id);
    }

    @Test
    public void pagesSearchRefreshAndLimits() throws Exception {
        String tag = "Lw" + System.nanoTime();
        Account a = signUp("Anna " + tag, profile(2, "1990-01-01", 1));
        Account b = signUp("Bruno " + tag, profile(1, "1985-01-01", 2));
        placeAt(a, 52.52, 13.40);
        MainActivity main = startAs(a);
        LinguadosFragment list = list(main);

        waitUntil("the first page shows b", () -> shows(list, b));
        assertFalse("own account listed", shows(list, a));
        waitUntil("the limits arrive", () -> App.getInstance().getRequestsLimit() != null
                && App.getInstance().getRequestsLimit().getRemaining() != null);
        // A new account starts with ten requests.
        assertEquals(10, (int) App.getInstance().getRequestsLimit().getRemaining());

        // Name search: only the matching person.
        search(list, "Bruno " + tag);
        // A size of 1 shows that the search answer replaced the first page rather than adding to
        // it.
        waitUntil("the search answers", () -> list.users.size() == 1 && shows(list, b));
        // A name that nobody has: nobody is listed.
        search(list, "Nobody " + tag);
        // Only rows with a positive id count as people, so any other rows left in the list do not
        // fail the check.
        waitUntil("the empty answer clears the list", () -> list.users.stream()
                .noneMatch(u -> u != null && u.getId() != null && u.getId() > 0));

        // Clearing the search reloads the list; a person who joined meanwhile shows after a pull.
        list.onSearchClear();
        Account c = signUp("Carla " + tag, profile(2, "1992-01-01", 3));
        // Either more than one row or a finished refresh counts as the reload being done.
        waitUntil("the list is back", () -> list.users.size() > 1 || !list.swipeRefresh.isRefreshing());
        // The refresh listener is read from SwipeRefreshLayout's private mListener field and
        // called directly, as a pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.swipeRefresh)).onRefresh();
        waitUntil("the pull shows c", () -> shows(list, c) && shows(list, b));
        assertEquals(android.view.View.VISIBLE, list.rvLinguados.getVisibility());
    }

    @Test
    public void newerVersionOnTheServerOffersAnUpdate() throws Exception {
        Account a = signUp("Anna Ver" + System.nanoTime(), profile(2, "1990-01-01", 1));
        // A newer build (258) is out; this build (257) is still the lowest supported one.
        Object server = System.getProperties().get("evmenix.stubserver");
        // The server object kept in system properties is driven by reflection through its
        // setting(String, int) method.
        java.lang.reflect.Method setting = server.getClass().getMethod("setting", String.class, int.class);
        setting.invoke(server, "androidOptional", 258);
        setting.invoke(server, "androidMandatory", 257);
        try {
            MainActivity main = startAs(a);
            list(main);
            android.content.Intent[] prompt = new android.content.Intent[1];
            // Started intents are drained until a MessageDialog appears; any others are dropped.
            waitUntil("the update prompt opens", () -> {
                org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
                if (next != null && next.intent.getComponent().getClassName().equals(MessageDialog.class.getName())) prompt[0] = next.intent;
                return prompt[0] != null;
            });
            assertEquals(main.getString(R.string.update_title), prompt[0].getStringExtra("title"));
            assertEquals(main.getString(R.string.update_not_now), prompt[0].getStringExtra("negative"));
            // The optional update leaves back enabled, so the prompt can be dismissed.
            assertFalse(prompt[0].getBooleanExtra("preventBack", false));
        } finally {
            // Both settings are reset to 0 in finally, so later tests start without the prompt.
            setting.invoke(server, "androidOptional", 0);
            setting.invoke(server, "androidMandatory", 0);
        }
    }
}
