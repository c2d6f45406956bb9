/*
 * Simulates a billing store for tests, with every answer given as OK. Its answers run through one
 * main-looper Handler, so they arrive only when a test idles that looper. withSubscription seeds
 * purchases. launchBillingFlow appends a fresh purchase and hands it to SubscriptionManager. Both
 * query methods report copies of the purchases list, and acknowledgePurchase records tokens in the
 * public acknowledged list.
 */
package billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Tests only: a store where the user pays. It offers the requested products with a price, and a
 * purchase flow ends with a made, not yet acknowledged purchase of the chosen product, which it
 * then acknowledges. install() puts it in the SubscriptionManager before the app's start (init
 * keeps a client it already has); the app's own code has no way to reach it.
 */
public final class PaidBillingClient extends BillingClient {
    /**
     * Every listener call is posted here rather than made inline, so callers see answers only
     * after the main looper runs, as with waitUntil.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Grows through withSubscription and launchBillingFlow; it is never cleared, so each instance
     * should serve a single test.
     */
    private final List<Purchase> purchases = new ArrayList<>();
    /**
     * Purchase tokens in the order acknowledgePurchase received them, kept so tests can check what
     * the app acknowledged.
     */
    public final List<String> acknowledged = new ArrayList<>();
    private boolean connected;

    public static PaidBillingClient install() {
        PaidBillingClient client = new PaidBillingClient();
        try {
            // The field is found by its name, so renaming billingClient in SubscriptionManager
            // makes every call here fail with an AssertionError.
            Field field = SubscriptionManager.class.getDeclaredField("billingClient");
            field.setAccessible(true);
            field.set(SubscriptionManager.getInstance(), client);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return client;
    }

    /** A subscription bought (or still pending) and acknowledged earlier, as the store reports it at the start. */
    public PaidBillingClient withSubscription(String sku, boolean pending) {
        try {
            // The nanoTime suffix keeps tokens of several seeded purchases distinct; the state
            // written is 4 when pending and 0 otherwise, and each is marked acknowledged already.
            purchases.add(new Purchase(new JSONObject().put("productIds", new JSONArray().put(sku))
                    .put("purchaseToken", "earlier-" + System.nanoTime()).put("purchaseState", pending ? 4 : 0)
                    .put("acknowledged", true).toString(), "signature"));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
        return this;
    }

    private static BillingResult ok() {
        return BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build();
    }

    @Override public boolean isReady() { return connected; }

    @Override public int getConnectionState() { return connected ? ConnectionState.CONNECTED : ConnectionState.DISCONNECTED; }

    /**
     * isReady turns true at once, but the setup callback runs only on a later main-looper turn.
     */
    @Override public void startConnection(BillingClientStateListener listener) {
        connected = true;
        handler.post(() -> listener.onBillingSetupFinished(ok()));
    }

    @Override public void endConnection() { connected = false; }

    /**
     * Answers every requested SKU, priced by its position in the request.
     */
    @Override public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> list = new ArrayList<>();
        // months goes 1, 3, 5, ..., so the first SKU gets P1M, "€4.99" and 4990000 micros, and the
        // second P3M, "€12.99" and 14970000 micros.
        int months = 1;
        for (String sku : params.getSkusList()) {
            try {
                list.add(new SkuDetails(new JSONObject().put("productId", sku).put("type", params.getSkuType())
                        .put("price", "€" + (months * 4) + ".99").put("price_amount_micros", months * 4_990_000L)
                        .put("price_currency_code", "EUR").put("subscriptionPeriod", "P" + months + "M").toString()));
            } catch (JSONException e) {
                throw new AssertionError(e);
            }
            months += 2;
        }
        handler.post(() -> listener.onSkuDetailsResponse(ok(), list));
    }

    @Override public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        try {
            // Reads the chosen SkuDetails through the library's private field; if that field is
            // absent, the reflection error becomes an AssertionError.
            Field field = BillingFlowParams.class.getDeclaredField("skuDetails");
            field.setAccessible(true);
            String sku = ((SkuDetails) field.get(params)).getSku();
            // A new order id and token on each call, state 0 and acknowledged false, so the app is
            // expected to acknowledge it.
            Purchase purchase = new Purchase(new JSONObject().put("orderId", "GPA.test-" + System.nanoTime())
                    .put("productIds", new JSONArray().put(sku))
                    .put("purchaseToken", "token-" + System.nanoTime()).put("purchaseState", 0)
                    .put("purchaseTime", System.currentTimeMillis()).put("acknowledged", false).toString(), "signature");
            // Kept so that later purchase queries report it as well.
            purchases.add(purchase);
            // Delivered straight to the SubscriptionManager singleton, not to a listener the
            // caller passed, and only once the main looper runs.
            handler.post(() -> SubscriptionManager.getInstance().onPurchasesUpdated(ok(), Collections.singletonList(purchase)));
        } catch (JSONException | ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // OK comes back before the purchase update is delivered.
        return ok();
    }

    @Override public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        // A copy is posted, so purchases added afterwards do not change a list already handed out.
        handler.post(() -> listener.onQueryPurchasesResponse(ok(), new ArrayList<>(purchases)));
    }

    @Override public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(ok(), new ArrayList<>(purchases));
    }

    @Override public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        // Only the token is recorded; the stored Purchase keeps acknowledged false, so later
        // queries still report it unacknowledged.
        acknowledged.add(params.getPurchaseToken());
        handler.post(() -> listener.onAcknowledgePurchaseResponse(ok()));
    }
}
