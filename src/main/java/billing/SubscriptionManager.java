package billing;

import android.app.Activity;
import android.app.Application;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import api.ApiService;
import events.PurchaseEvent;
import events.RemoveAdsAndLimitsEvent;
import evmenix.com.evmenix.App;
import evmenix.com.evmenix.model.Limit;
import evmenix.com.evmenix.model.PurchaseInfo;
import evmenix.com.evmenix.model.SubscriptionProduct;
import evmenix.com.evmenix.model.User;
import logging.Logger;

/**
 * The premium subscription over Play Billing. The store's subscription products (one month and
 * three months of premium) are offered as SubscriptionProduct; a purchase opens the store's flow;
 * a completed purchase is acknowledged with the store and then sent to the server
 * (payment/acknowledge/send). Premium lifts every limit and the ads, and only a purchase the store
 * reports as made counts as premium.
 */
public class SubscriptionManager implements PurchasesUpdatedListener {

    /**
     * The store's subscription products, in the order the plan cards show them.
     */
    private static final List<String> SKUS = Arrays.asList("evmenix_premium_1_month", "evmenix_premium_3_months");

    private static SubscriptionManager instance;

    private BillingClient billingClient;
    private final ArrayList<SubscriptionProduct> products = new ArrayList<>();
    private final Map<String, SkuDetails> skuDetails = new HashMap<>();
    /**
     * Products the store reports as bought (state purchased).
     */
    private final Set<String> purchasedSkus = new HashSet<>();

    public static synchronized SubscriptionManager getInstance() {
        if (instance == null) {
            instance = new SubscriptionManager();
        }
        return instance;
    }

    /**
     * Sets the manager up for the logged-in user (the server's subscription of the login answer):
     * connects to the store and loads the products and the purchases made.
     */
    public static void init(Application application, Limit subscription) {
        SubscriptionManager manager = getInstance();
        Logger.log("Subscription type at login: " + (subscription != null ? subscription.getType() : null));
        if (manager.billingClient == null) {
            manager.billingClient = BillingClient.newBuilder(application)
                    .setListener(manager)
                    .enablePendingPurchases()
                    .build();
        }
        manager.connect();
    }

    /**
     * True once set up with a store client.
     */
    public boolean isReady() {
        return billingClient != null;
    }

    public boolean isConnected() {
        return billingClient != null && billingClient.isReady();
    }

    /**
     * Connects to the store; when connected, the products and the purchases are loaded.
     */
    public void connect() {
        if (billingClient == null) return;
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    loadProducts();
                    loadPurchases();
                } else {
                    Logger.log("Billing setup: " + billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Logger.log("Billing disconnected");
            }
        });
    }

    private void loadProducts() {
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(SKUS).setType(BillingClient.SkuType.SUBS).build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || list == null) {
                    Logger.log("Products not loaded: " + billingResult.getDebugMessage());
                    return;
                }
                products.clear();
                skuDetails.clear();
                for (String sku : SKUS) {
                    for (SkuDetails details : list) {
                        if (sku.equals(details.getSku())) {
                            skuDetails.put(sku, details);
                            products.add(toProduct(details));
                        }
                    }
                }
            }
        });
    }

    /**
     * A store product as the plan cards show it; the monthly price divides the price by the
     * months of the subscription period.
     */
    private static SubscriptionProduct toProduct(SkuDetails details) {
        SubscriptionProduct product = new SubscriptionProduct();
        product.setSku(details.getSku());
        product.setTitle(details.getTitle());
        product.setDescription(details.getDescription());
        product.setDuration(details.getSubscriptionPeriod());
        product.setPrice(details.getPrice());
        product.setFullPriceNumber(String.valueOf(details.getPriceAmountMicros() / 1000000.0));
        int months = months(details.getSubscriptionPeriod());
        double monthly = details.getPriceAmountMicros() / 1000000.0 / months;
        product.setMonthlyPriceNumber(String.valueOf(monthly));
        if (details.getPriceAmountMicros() > 0 && !details.getPriceCurrencyCode().isEmpty()) {
            NumberFormat format = NumberFormat.getCurrencyInstance();
            format.setCurrency(Currency.getInstance(details.getPriceCurrencyCode()));
            product.setMonthlyPrice(format.format(monthly));
        } else {
            product.setMonthlyPrice(details.getPrice());
        }
        product.setIsPaid(true);
        return product;
    }

    /**
     * Months of an ISO-8601 period such as P1M, P3M or P1Y (1 when not given in months or years).
     */
    private static int months(String period) {
        try {
            if (period.endsWith("M")) return Math.max(1, Integer.parseInt(period.substring(1, period.length() - 1)));
            if (period.endsWith("Y")) return Math.max(1, 12 * Integer.parseInt(period.substring(1, period.length() - 1)));
        } catch (RuntimeException e) {
            Logger.log("Period not understood: " + period);
        }
        return 1;
    }

    private void loadPurchases() {
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                    purchasedSkus.clear();
                    for (Purchase purchase : purchases) {
                        handlePurchase(purchase);
                    }
                }
            }
        });
    }

    /**
     * Opens the store's purchase flow for the product. The outcome arrives in onPurchasesUpdated;
     * a flow that cannot start answers PurchaseEvent(false).
     */
    public void purchase(Activity activity, SubscriptionProduct product) {
        SkuDetails details = product != null ? skuDetails.get(product.getSku()) : null;
        if (!isConnected() || details == null) {
            Logger.log("Purchase not started: store not connected or product unknown");
            EventBus.getDefault().post(new PurchaseEvent(false, userId()));
            return;
        }
        BillingResult result = billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(details).build());
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Logger.log("Purchase not started: " + result.getDebugMessage());
            EventBus.getDefault().post(new PurchaseEvent(false, userId()));
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else {
            Logger.log("Purchase ended: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
            EventBus.getDefault().post(new PurchaseEvent(false, userId()));
        }
    }

    /**
     * A purchase the store reports: a made purchase counts as premium; one not yet acknowledged
     * is acknowledged with the store and then sent to the server, whose answer is the
     * PurchaseEvent.
     */
    private void handlePurchase(final Purchase purchase) {
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) return;
        if (purchase.isAcknowledged()) {
            purchasedSkus.addAll(purchase.getSkus());
            EventBus.getDefault().postSticky(new RemoveAdsAndLimitsEvent());
            return;
        }
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    Logger.log("Purchase not acknowledged: " + billingResult.getDebugMessage());
                    EventBus.getDefault().post(new PurchaseEvent(false, userId()));
                    return;
                }
                purchasedSkus.addAll(purchase.getSkus());
                ApiService.getInstance().acknowledgeSubscription(new PurchaseInfo(purchase), new ApiService.AcknowledgeListener() {
                    @Override
                    public void onAcknowledged(boolean accepted) {
                        EventBus.getDefault().post(new PurchaseEvent(accepted, userId()));
                        if (accepted) {
                            EventBus.getDefault().postSticky(new RemoveAdsAndLimitsEvent());
                        }
                    }
                });
            }
        });
    }

    private static int userId() {
        User user = App.getInstance().getCurrentUser();
        return user != null && user.getId() != null ? user.getId() : 0;
    }

    // ---------------------------------------------------------------- products

    public List<SubscriptionProduct> getProducts() {
        return products;
    }

    public SubscriptionProduct getFirstProduct() {
        return products.get(0);
    }

    public SubscriptionProduct getSecondProduct() {
        return products.get(1);
    }

    /**
     * The plan the premium banners quote, null before the products are loaded.
     */
    public SubscriptionProduct getSubscriptionProduct() {
        return products.isEmpty() ? null : products.get(0);
    }

    /**
     * True when a product can be bought: the store is connected, the products are loaded and the
     * user has no subscription yet.
     */
    public boolean canPurchase() {
        return isConnected() && !products.isEmpty() && !isSubscribed();
    }

    /**
     * True when a product on offer has an introductory price or a free trial.
     */
    public boolean isPromoActive() {
        for (SkuDetails details : skuDetails.values()) {
            try {
                JSONObject json = new JSONObject(details.getOriginalJson());
                if (!json.optString("introductoryPrice").isEmpty() || !json.optString("freeTrialPeriod").isEmpty()) {
                    return true;
                }
            } catch (Exception e) {
                Logger.log("Product details not understood: " + details.getSku());
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- what the user has

    /**
     * True while the store reports a subscription product as bought.
     */
    public boolean isSubscribed() {
        for (String sku : SKUS) {
            if (purchasedSkus.contains(sku)) return true;
        }
        return false;
    }

    /**
     * Whether the limit or plan type is lifted for the user: premium lifts every type, also one
     * whose type is not known yet (a screen's limit before limit/get answers).
     */
    public boolean isSubscribed(Integer type) {
        return isSubscribed();
    }

    public boolean isPremium() {
        return isSubscribed();
    }

    public boolean isPro() {
        return isSubscribed();
    }

    /**
     * True when the type is free of its limit for the user.
     */
    public boolean isFreeType(Integer type) {
        return isSubscribed(type);
    }

    /**
     * True when the type is covered by a paid plan of the user.
     */
    public boolean isPaidType(Integer type) {
        return isSubscribed(type);
    }

    /**
     * True when the type has no limit for the user.
     */
    public boolean isUnlimited(Integer type) {
        return isSubscribed(type);
    }
}
