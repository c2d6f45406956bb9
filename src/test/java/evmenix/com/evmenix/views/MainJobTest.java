/*
 * Drives MainActivity after a stored-login start against the backend, checking its bottom tabs,
 * toolbar, visibility switch, chat badge and new-intent handling in a single test. Two accounts
 * are signed up and linked through direct backend calls, while the app side is driven through
 * views and Robolectric's main looper. The static helpers find the navigation's tab views by their
 * View[] tags and read a tab's badge from that tag.
 */
package evmenix.com.evmenix.views;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import evmenix.com.evmenix.R;
import evmenix.com.evmenix.views.chat.ChatFragment;
import evmenix.com.evmenix.views.linguados.LinguadosFragment;
import evmenix.com.evmenix.views.map.MapFragment;
import evmenix.com.evmenix.views.profile.MyProfileFragment;

/** The main shell after the app's start with a stored login. */
@RunWith(RobolectricTestRunner.class)
public class MainJobTest extends PeopleTestBase {

    @Test
    public void tabsVisibilityBadgeDeviceAndIntents() {
        Account a = signUp("Anna Main", profile(2, "1990-01-01", 1));
        Account b = signUp("Bob Main", profile(1, "1985-01-01", 2));
        placeAt(a, 52.52, 13.40);
        MainActivity main = startAs(a);
        // Polls the server's user record rather than app state, so the tab checks start only after
        // the app has reported its device.
        waitUntil("the device is registered", () -> get("user/get/" + a.id, a.token).getAsJsonObject().has("device"));

        // The four pages in the code's order, the map showing first.
        assertEquals(1, main.viewPager.getCurrentItem());
        // The test expects exactly four views carrying a View[] tag inside the navigation.
        List<View> tabs = tabs(main.bnvNavigation);
        assertEquals(4, tabs.size());
        Class<?>[] pages = {LinguadosFragment.class, MapFragment.class, ChatFragment.class, MyProfileFragment.class};
        // Visiting 0, 2, 3 and then 1 enters every tab from another one and ends back on the map,
        // which the visibility switch checks below need.
        for (int i : new int[]{0, 2, 3, 1}) {
            tap(tabs.get(i));
            // Runs the queued tap handling and pager page change before the assertions read the
            // current items.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, main.viewPager.getCurrentItem());
            assertEquals(i, main.bnvNavigation.getCurrentItem());
            // ViewPager2's FragmentStateAdapter tags each page fragment "f" plus its item id, so
            // this finds the fragment the pager made for tab i.
            assertTrue(pages[i].isInstance(main.getSupportFragmentManager().findFragmentByTag("f" + i)));
            // Only the last tab, the profile page, hides the toolbar.
            assertEquals(i == 3 ? View.GONE : View.VISIBLE, main.toolbar.getVisibility());
        }

        // The visibility switch on the map tab hides the user on the server.
        assertEquals(View.VISIBLE, main.scVisibilitySwitch.getVisibility());
        assertTrue(main.scVisibilitySwitch.isOn());
        main.scVisibilitySwitch.performClick();
        waitUntil("visibility is off on the server",
                () -> !get("setting/get", a.token).getAsJsonObject().get("visibility").getAsBoolean());

        // b links with a and writes; the next heartbeat shows the unread badge on the chat tab.
        post("user/connection/send", b.token, id(a.id));
        // The accept call answers with the new conversation's id, which the message must name.
        int conversationId = post("user/connection/accept", a.token, id(b.id)).get("conversationId").getAsInt();
        JsonObject message = new JsonObject();
        message.addProperty("conversationId", conversationId);
        message.addProperty("body", "Hallo Anna");
        message.addProperty("type", 4);
        post("conversation/message/add", b.token, message);
        // Advances the paused main looper's clock by 61 seconds at once, running every delayed
        // task that falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        TextView badge = badge(tabs.get(2));
        // getText returns a CharSequence, hence contentEquals rather than equals.
        waitUntil("the chat tab shows the unread count", () -> "1".contentEquals(badge.getText()));
        assertEquals(View.VISIBLE, badge.getVisibility());

        // A push about a message opens the chat tab.
        Intent push = new Intent(main, MainActivity.class).putExtra("action", "message").putExtra("conversationId", conversationId);
        // Called directly on the running activity, so the tab switch is checked without starting a
        // new instance.
        main.onNewIntent(push);
        assertEquals(2, main.viewPager.getCurrentItem());
        assertEquals(2, main.bnvNavigation.getCurrentItem());

        // A shared link goes to the share screen.
        main.onNewIntent(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "https://youtu.be/x"));
        // Taking the intent from the shadow's queue shows the share screen was started for a
        // result.
        Intent share = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(evmenix.com.evmenix.views.chat.ShareFromGaleryActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("https://youtu.be/x", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Walks the tree depth-first in child order, so list index follows layout order and the test
     * treats index i as the i-th tab.
     */
    public static List<View> tabs(ViewGroup navigation) {
        List<View> found = new ArrayList<>();
        collect(navigation, found);
        return found;
    }

    private static void collect(View view, List<View> found) {
        // A matching view is still descended into, so nested tagged views are collected too.
        if (view.getTag() instanceof View[]) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), found);
        }
    }

    /**
     * Index 2 of the tab's View[] tag must be a TextView, otherwise the cast throws.
     */
    static TextView badge(View tab) {
        return (TextView) ((View[]) tab.getTag())[2];
    }
}
