package evmenix.com.evmenix.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.gson.JsonObject;
import com.google.android.gms.ads.nativead.NativeAd;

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
import evmenix.com.evmenix.App;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.model.User;
import evmenix.com.evmenix.views.chat.ChatActivity;
import evmenix.com.evmenix.views.linguados.LinguadosFragment;
import evmenix.com.evmenix.views.profile.UserProfile;

/**
 * J26: ads for users who have not paid, none for those who have. The ads stand-in fills no ad;
 * the test gives the app one native ad, as the network would, before the main screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsJobTest extends PremiumTestBase {

    /** A native ad as the ad network fills it (tests only). */
    static final class FilledAd extends NativeAd {
        @Override public String getHeadline() { return "Learn faster"; }
        @Override public String getBody() { return "Courses for every level"; }
        @Override public String getCallToAction() { return "Open"; }
        @Override public Image getIcon() { return null; }
        @Override public void destroy() { }
    }

    @SuppressWarnings("unchecked")
    private static List<User> rows(MainActivity main) {
        try {
            Field users = LinguadosFragment.class.getDeclaredField("users");
            users.setAccessible(true);
            return (List<User>) users.get(fragment(main, LinguadosFragment.class));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private MainActivity start(String name) {
        Account asker = signUp("Asking Neighbour", null);
        List<Account> neighbours = new ArrayList<>();
        for (int i = 0; i < 6; i++) neighbours.add(signUp("Neighbour " + i, null));
        MainActivity main = startLoggedIn(name, () -> {
            JsonObject to = new JsonObject();
            to.addProperty("id", me.id);
            post("user/connection/send", asker.token, to);
            for (Account linked : neighbours) {
                post("user/connection/send", linked.token, to);
                JsonObject from = new JsonObject();
                from.addProperty("id", linked.id);
                post("user/connection/accept", me.token, from);
            }
            App.getInstance().getNativeAds().add(new FilledAd());
        });
        waitUntil("the store answers", () -> SubscriptionManager.getInstance().getProducts().size() == 2);
        return main;
    }

    /**
     * The banner of the screen that answers the list's link request: the ad view asked for an ad
     * (its listener waits for it).
     */
    private static AdView requestBanner(MainActivity main) {
        User from = null;
        for (User row : rows(main)) {
            if (row.getConnectionStatus() != null && row.getConnectionStatus() == 1) from = row;
        }
        Intent open = new Intent(main, DialogActivity.class).putExtra("selectedUser", from).putExtra("position", 0);
        return Robolectric.buildActivity(DialogActivity.class, open).setup().get().findViewById(R.id.adView);
    }

    /** Whether the place shows the test's native ad. */
    private static boolean showsAd(View place) {
        TextView headline = place.findViewById(R.id.tvAdHeadline);
        return place.isShown() && headline != null && "Learn faster".contentEquals(headline.getText());
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The native ad places on the way inbox -> conversation -> the other's profile that show an ad. */
    private List<String> adPlaces(MainActivity main) {
        List<String> places = new ArrayList<>();
        main.selectChatTab();
        waitUntil("the inbox lists the conversations", () -> ConversationRepository.getInstance().getInbox().size() >= 6);
        RecyclerView inbox = main.findViewById(R.id.rvMsgInbox);
        if (showsAd(row(inbox, 4))) places.add("inbox");
        row(inbox, 0).findViewById(R.id.rlForeground).performClick();
        Intent open;
        do open = shadowOf(main).getNextStartedActivity();
        while (!ChatActivity.class.getName().equals(open.getComponent().getClassName()));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        RecyclerView history = chat.findViewById(R.id.rvChat);
        waitUntil("the history shows", () -> history.getAdapter().getItemCount() > 0);
        if (showsAd(chat.findViewById(R.id.rlAdRoot))) places.add("chat");
        if (showsAd(row(history, 0).findViewById(R.id.rlAdRoot))) places.add("link card");
        chat.findViewById(R.id.ivAvatar).performClick();
        open = shadowOf(chat).getNextStartedActivityForResult().intent;
        if (showsAd(Robolectric.buildActivity(UserProfile.class, open).setup().get().findViewById(R.id.rlAdRoot))) places.add("profile");
        return places;
    }

    @Test
    public void unpaidUserGetsAdsInTheListInboxChatProfileAndDialog() {
        MainActivity main = start("Fay Free");
        waitUntil("the list is loaded", () -> rows(main).size() > 5);
        List<User> rows = rows(main);
        assertTrue(rows.get(4).getNativeAd() instanceof FilledAd);
        assertEquals(Integer.valueOf(-2), rows.get(4).getId());
        assertNotNull(requestBanner(main).getAdListener());
        assertEquals(List.of("inbox", "chat", "link card", "profile"), adPlaces(main));
    }

    @Test
    public void paidUserGetsNoAds() {
        PaidBillingClient.install().withSubscription("evmenix_premium_1_month", false);
        MainActivity main = start("Pat Paid");
        waitUntil("the list is loaded", () -> rows(main).size() > 5);
        for (User row : rows(main)) {
            assertNull(row.getNativeAd());
            assertNull(row.getBannerAdsUnitId());
        }
        assertNull(requestBanner(main).getAdListener());
        assertEquals(List.of(), adPlaces(main));
    }
}
