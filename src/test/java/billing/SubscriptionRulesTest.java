/*
 * Checks against SubscriptionManager which limit types count as subscribed, and whether a purchase
 * can still be offered. It covers three cases: no store installed, a made subscription, and a
 * pending or unrelated purchase.
 */
package billing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import evmenix.com.evmenix.BackendTest;

/**
 * Which limit types a subscription lifts (1 link requests, 2 ads, and a limit not loaded yet:
 * null), and what counts as one.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionRulesTest extends BackendTest {

    /**
     * null stands for a limit type that has not loaded yet, and it must be decided like the
     * others.
     */
    private static final List<Integer> TYPES = Arrays.asList(1, 2, null);

    private static SubscriptionManager started() {
        SubscriptionManager.init(RuntimeEnvironment.getApplication(), null);
        // Two products prove the store connected and answered the product query; purchases may
        // still be unread at that point.
        waitUntil("the store answers", () -> SubscriptionManager.getInstance().getProducts().size() == 2);
        return SubscriptionManager.getInstance();
    }

    @Test
    public void theStandInStoreLiftsNoLimit() {
        // No PaidBillingClient is installed, so the manager runs on whatever client init sets up.
        SubscriptionManager manager = started();
        for (Integer type : TYPES) {
            assertFalse(manager.isSubscribed(type));
        }
        assertFalse(manager.isPremium());
        assertTrue(manager.canPurchase());
    }

    @Test
    public void aMadeSubscriptionLiftsEveryLimitType() {
        PaidBillingClient.install().withSubscription("evmenix_premium_3_months", false);
        SubscriptionManager manager = started();
        // Products arriving does not mean purchases were read, since the purchase query answers on
        // its own posted task; so this waits for that as well.
        waitUntil("the purchase is read", manager::isSubscribed);
        for (Integer type : TYPES) {
            assertTrue(manager.isSubscribed(type));
        }
        assertFalse(manager.canPurchase());
    }

    @Test
    public void pendingOrOtherPurchasesLiftNothing() {
        // A pending one-month purchase and a product outside the subscriptions must both count for
        // nothing.
        PaidBillingClient.install().withSubscription("evmenix_premium_1_month", true)
                .withSubscription("some_other_product", false);
        SubscriptionManager manager = started();
        for (Integer type : TYPES) {
            assertFalse(manager.isSubscribed(type));
        }
        assertTrue(manager.canPurchase());
    }
}
