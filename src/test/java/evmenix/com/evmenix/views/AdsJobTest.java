package evmenix.com.evmenix.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.android.gms.ads.AdView;
import com.google.gson.JsonObject;
import com.google.android.gms.ads.nativead.NativeAd;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import billing.PaidBillingClient;
import billing.SubscriptionManager;
import evmenix.com.evmenix.App;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.model.User;
import evmenix.com.evmenix.views.linguados.LinguadosFragment;

/**
 * J26: ads for users who have not paid, none for those who have. The ads stand-in fills no ad;
 * the test gives the app one native ad, as the network would, before the list loads.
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
        for (int i = 0; i < 6; i++) signUp("Neighbour " + i, null);
        MainActivity main = startLoggedIn(name, () -> {
            JsonObject to = new JsonObject();
            to.addProperty("id", me.id);
            post("user/connection/send", asker.token, to);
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

    @Test
    public void unpaidUserGetsTheNativeRowAndTheBanner() {
        MainActivity main = start("Fay Free");
        waitUntil("the list is loaded", () -> rows(main).size() > 5);
        List<User> rows = rows(main);
        assertTrue(rows.get(4).getNativeAd() instanceof FilledAd);
        assertEquals(Integer.valueOf(-2), rows.get(4).getId());
        assertNotNull(requestBanner(main).getAdListener());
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
    }
}
