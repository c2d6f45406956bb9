package evmenix.com.evmenix.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import billing.PaidBillingClient;
import billing.SubscriptionManager;
import data.ConversationRepository;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.model.User;
import evmenix.com.evmenix.views.chat.ChatActivity;
import evmenix.com.evmenix.views.linguados.LinguadosFragment;
import evmenix.com.evmenix.views.profile.UserProfile;

/**
 * Ads for users who have not paid, none for those who have. The ads stand-in fills every
 * request with its plain ad.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsJobTest extends PremiumTestBase {

    @SuppressWarnings("unchecked")
    private static List<User> rows(MainActivity main) {
        try {
            // The fragment keeps its rows in a private field, so it is read by reflection; a
            // missing field fails the test as an AssertionError.
            Field users = LinguadosFragment.class.getDeclaredField("users");
            users.setAccessible(true);
            return (List<User>) users.get(fragment(main, LinguadosFragment.class));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The setup block below runs inside startLoggedIn, where me is the account the app logs in as.
     */
    private MainActivity start(String name) {
        Account asker = signUp("Asking Neighbour", null);
        List<Account> neighbours = new ArrayList<>();
        // Six linked neighbours give the people list and the inbox enough rows for the checks at
        // position 4 and the wait for six conversations.
        for (int i = 0; i < 6; i++) neighbours.add(signUp("Neighbour " + i, null));
        MainActivity main = startLoggedIn(name, () -> {
            JsonObject to = new JsonObject();
            to.addProperty("id", me.id);
            // The asker's request is never accepted, which leaves one pending request for
            // requestBanner.
            post("user/connection/send", asker.token, to);
            for (Account linked : neighbours) {
                post("user/connection/send", linked.token, to);
                JsonObject from = new JsonObject();
                from.addProperty("id", linked.id);
                // Each neighbour's request is accepted at once, so these six become linked
                // conversations.
                post("user/connection/accept", me.token, from);
            }
        });
        // Two products from the store mean the billing answer has arrived before any screen
        // decides on ads.
        waitUntil("the store answers", () -> SubscriptionManager.getInstance().getProducts().size() == 2);
        return main;
    }

    /** The banner of the screen that answers the list's link request, once its ad had time to load. */
    private static AdView requestBanner(MainActivity main) {
        User from = null;
        for (User row : rows(main)) {
            // The last row whose connection status is 1 is picked; if none has it, from stays
            // null.
            if (row.getConnectionStatus() != null && row.getConnectionStatus() == 1) from = row;
        }
        // The selected user and position 0 are what the dialog screen reads from its intent.
        Intent open = new Intent(main, DialogActivity.class).putExtra("selectedUser", from).putExtra("position", 0);
        AdView banner = Robolectric.buildActivity(DialogActivity.class, open).setup().get().findViewById(R.id.adView);
        // Running the main looper gives the banner's load its chance before the visibility is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return banner;
    }

    /** Whether the place shows the stand-in's native ad. */
    private static boolean showsAd(View place) {
        TextView headline = place.findViewById(R.id.tvAdHeadline);
        // A place that is hidden, has no headline view or shows other text counts as no ad.
        return place.isShown() && headline != null && "Stand-in ad".contentEquals(headline.getText());
    }

    /** The native ad places on the way people list -> inbox -> conversation -> the other's profile that show an ad. */
    private List<String> adPlaces(MainActivity main) {
        List<String> places = new ArrayList<>();
        // Only the row at position 4 of each list is checked for an ad.
        if (showsAd(listRow(main.findViewById(R.id.rvLinguados), 4))) places.add("people list");
        main.selectChatTab();
        // The inbox must list at least the six linked conversations before its row 4 is looked at.
        waitUntil("the inbox lists the conversations", () -> ConversationRepository.getInstance().getInbox().size() >= 6);
        RecyclerView inbox = main.findViewById(R.id.rvMsgInbox);
        if (showsAd(listRow(inbox, 4))) places.add("inbox");
        listRow(inbox, 0).findViewById(R.id.rlForeground).performClick();
        Intent open;
        // Activities started before the chat, if any, are skipped until the ChatActivity intent
        // comes up.
        do open = shadowOf(main).getNextStartedActivity();
        while (!ChatActivity.class.getName().equals(open.getComponent().getClassName()));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        RecyclerView history = chat.findViewById(R.id.rvChat);
        waitUntil("the history shows", () -> history.getAdapter().getItemCount() > 0);
        if (showsAd(chat.findViewById(R.id.rlAdRoot))) places.add("chat");
        // The first item of the history is checked for the ad on the link card.
        if (showsAd(listRow(history, 0).findViewById(R.id.rlAdRoot))) places.add("link card");
        chat.findViewById(R.id.ivAvatar).performClick();
        // The avatar opens the profile for a result, so its intent comes from the
        // started-for-result queue.
        open = shadowOf(chat).getNextStartedActivityForResult().intent;
        if (showsAd(Robolectric.buildActivity(UserProfile.class, open).setup().get().findViewById(R.id.rlAdRoot))) places.add("profile");
        return places;
    }

    @Test
    public void unpaidUserGetsAdsInTheListInboxChatProfileAndDialog() {
        MainActivity main = start("Fay Free");
        // More than five rows means the neighbours have loaded into the people list.
        waitUntil("the list is loaded", () -> rows(main).size() > 5);
        assertEquals(View.VISIBLE, requestBanner(main).getVisibility());
        // The list is compared in order, so the walk must find the places in exactly this
        // sequence.
        assertEquals(List.of("people list", "inbox", "chat", "link card", "profile"), adPlaces(main));
    }

    @Test
    public void paidUserGetsNoAds() {
        // Installed before start so the app finds the subscription on its first store query.
        PaidBillingClient.install().withSubscription("evmenix_premium_1_month", false);
        MainActivity main = start("Pat Paid");
        waitUntil("the list is loaded", () -> rows(main).size() > 5);
        for (User row : rows(main)) {
            // No row of the list carries native ad or banner data for a paying user.
            assertNull(row.getNativeAd());
            assertNull(row.getBannerAdsUnitId());
        }
        assertEquals(View.GONE, requestBanner(main).getVisibility());
        assertEquals(List.of(), adPlaces(main));
    }
}
