/*
 * Runs three purchase flows from a logged-in start: the home banner's plans screen, the timer
 * dialog shown with no requests left, and the profile banner's subscribe dialog backed by
 * PaidBillingClient. Each test waits for the two plans to load, registers a Purchases collector on
 * the default EventBus, builds the screen MainActivity asked for by hand, picks a plan, and uses
 * answer to return that screen's result to MainActivity. It then waits for a PurchaseEvent and
 * checks SubscriptionManager, the request limit or the server's purchase records. Only the paid
 * flow expects a server record, a hidden offer and a thank-you dialog.
 */
package evmenix.com.evmenix.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import billing.PaidBillingClient;
import billing.SubscriptionManager;
import events.PurchaseEvent;
import evmenix.com.evmenix.App;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.model.Limit;
import evmenix.com.evmenix.views.dialogs.MessageDialog;
import evmenix.com.evmenix.views.dialogs.SubscribeDialog;
import evmenix.com.evmenix.views.dialogs.TimerDialog;
import evmenix.com.evmenix.views.linguados.LinguadosFragment;
import evmenix.com.evmenix.views.profile.MyProfileFragment;

/**
 * The premium plans from the app's start. The billing stand-in leaves every purchase unpaid;
 * only the test's PaidBillingClient pays, to show the paid branch.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionJobTest extends PremiumTestBase {

    /**
     * Gathers every PurchaseEvent posted on the default EventBus while registered. EventBus needs
     * the subscriber method to be public and annotated, and events posted before register are not
     * seen.
     */
    public static class Purchases {
        public final List<PurchaseEvent> events = new ArrayList<>();

        @Subscribe
        public void onPurchase(PurchaseEvent event) {
            events.add(event);
        }
    }

    @Test
    public void purchaseFromThePremiumBannerStaysUnpaid() {
        MainActivity main = startLoggedIn("Una Free");
        waitUntil("the plans are loaded", () -> SubscriptionManager.getInstance().getProducts().size() == 2);
        Purchases purchases = new Purchases();
        EventBus.getDefault().register(purchases);

        View banner = fragment(main, LinguadosFragment.class).getView().findViewById(R.id.mcvBecomePremiumUser);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        // peek leaves the intent queued, so answer can later take it with getNext and check that
        // it targeted the plans screen.
        Intent open = shadowOf(main).peekNextStartedActivityForResult().intent;
        // Robolectric records started activities but does not launch them, so the screen is built
        // from the recorded intent.
        BecomePremiumUserActivity plans = Robolectric.buildActivity(BecomePremiumUserActivity.class, open).setup().get();
        assertFalse("the plans screen has its two products", plans.isFinishing());
        assertEquals("€4.99", ((TextView) plans.findViewById(R.id.tvPrice)).getText().toString());
        plans.findViewById(R.id.mcvSub1).performClick();
        // Lets the plan selection's posted UI work finish before the buy button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        plans.findViewById(R.id.btnPremiumUser).performClick();
        // MainActivity receives the plans screen's result code and intent as if the screen had
        // closed. The PurchaseEvent awaited below follows from there.
        answer(main, plans);

        waitUntil("the store answers the purchase", () -> !purchases.events.isEmpty());
        assertFalse(purchases.events.get(0).success);
        assertFalse(SubscriptionManager.getInstance().isSubscribed());
        // No purchase record on the server means nothing unpaid was sent as a purchase.
        assertTrue(records("purchase", me.id).isEmpty());
        assertEquals("the offer stays", View.VISIBLE, banner.getVisibility());
        assertTrue(SubscriptionManager.getInstance().canPurchase());
    }

    @Test
    public void outOfRequestsTheTimerDialogOffersThePlansAndStaysUnpaid() {
        // Runs once logged in, before MainActivity opens: ten connection requests to fresh
        // accounts, which the wait below expects to leave zero remaining on the limit MainActivity
        // loads.
        MainActivity main = startLoggedIn("Tim Timer", () -> {
            for (int i = 0; i < 10; i++) {
                JsonObject to = new JsonObject();
                to.addProperty("id", signUp("Asked " + i, null).id);
                post("user/connection/send", me.token, to);
            }
        });
        waitUntil("the plans and the used-up limit are loaded", () -> SubscriptionManager.getInstance().getProducts().size() == 2
                && App.getInstance().getRequestsLimit() != null && App.getInstance().getRequestsLimit().getRemaining() == 0);
        Purchases purchases = new Purchases();
        EventBus.getDefault().register(purchases);

        // As the list does when a link is asked for with no requests left.
        Limit limit = App.getInstance().getRequestsLimit();
        // Opens the dialog the same way the list does, passing the loaded limit and its type.
        TimerDialog.show(main, 31, false, limit.getType(), limit, 0);
        Intent open = shadowOf(main).peekNextStartedActivityForResult().intent;
        TimerDialog timer = Robolectric.buildActivity(TimerDialog.class, open).setup().get();
        assertEquals(View.VISIBLE, timer.findViewById(R.id.llSubscriptionChoose).getVisibility());
        // Picks the second plan, unlike the banner test, which picks the first.
        timer.findViewById(R.id.mcvSub2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        timer.findViewById(R.id.btnPositive).performClick();
        answer(main, timer);

        waitUntil("the store answers the purchase", () -> !purchases.events.isEmpty());
        assertFalse(purchases.events.get(0).success);
        assertFalse(SubscriptionManager.getInstance().isSubscribed(limit.getType()));
        // An unpaid purchase leaves the used-up request limit unchanged.
        assertEquals(Integer.valueOf(0), App.getInstance().getRequestsLimit().getRemaining());
    }

    @Test
    public void paidPurchaseIsAcknowledgedSentAndLiftsTheOffer() {
        // Installed before the app starts, so it is in place when the plans load.
        PaidBillingClient store = PaidBillingClient.install();
        MainActivity main = startLoggedIn("Pia Paid");
        waitUntil("the plans are loaded", () -> SubscriptionManager.getInstance().getProducts().size() == 2);
        Purchases purchases = new Purchases();
        EventBus.getDefault().register(purchases);
        ((ViewPager2) main.findViewById(R.id.viewPager)).setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();

        fragment(main, MyProfileFragment.class).getView().findViewById(R.id.mcvBecomePremiumUser).performClick();
        Intent open = shadowOf(main).peekNextStartedActivityForResult().intent;
        SubscribeDialog dialog = Robolectric.buildActivity(SubscribeDialog.class, open).setup().get();
        assertEquals("€4.99", ((TextView) dialog.findViewById(R.id.tvPrice)).getText().toString());
        assertEquals("€12.99", ((TextView) dialog.findViewById(R.id.tvPrice2)).getText().toString());
        dialog.findViewById(R.id.mcvSub1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.btnPositive).performClick();
        answer(main, dialog);

        waitUntil("the purchase reaches the server", () -> !records("purchase", me.id).isEmpty());
        JsonObject sent = records("purchase", me.id).get(0);
        // The store acknowledged exactly one token, and it is the one the server recorded.
        assertEquals(store.acknowledged, List.of(sent.get("purchaseToken").getAsString()));
        // The first plan card maps to the one-month product.
        assertEquals("evmenix_premium_1_month", sent.get("productId").getAsString());
        waitUntil("the server's answer reaches the app", () -> !purchases.events.isEmpty());
        assertTrue(SubscriptionManager.getInstance().isSubscribed());
        // Runs the UI updates posted after the subscription, so the home banner's visibility
        // reflects it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, fragment(main, LinguadosFragment.class).getView()
                .findViewById(R.id.mcvBecomePremiumUser).getVisibility());
        assertFalse(SubscriptionManager.getInstance().canPurchase());

        Intent next;
        // Drains the started-activity queue, skipping other screens, until the first MessageDialog
        // intent or an empty queue.
        do {
            next = shadowOf(main).getNextStartedActivity();
        } while (next != null && !MessageDialog.class.getName().equals(next.getComponent().getClassName()));
        MessageDialog thanks = Robolectric.buildActivity(MessageDialog.class, next).setup().get();
        assertEquals(main.getString(R.string.successful_subscription_title),
                ((TextView) thanks.findViewById(R.id.tvTitle)).getText().toString());
        thanks.findViewById(R.id.btnPositive).performClick();
        // The dialog's positive button finishes it with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(thanks).getResultCode());
    }
}
