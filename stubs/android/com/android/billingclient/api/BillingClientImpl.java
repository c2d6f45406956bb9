// Stand-in for Play Billing's BillingClientImpl: a store where nothing has been paid for. It
// connects at once; product lookups answer each requested product that its setting
// (store.properties beside this class) lists, with price, currency and period, and leave out the
// others; every purchase query answers no purchases; a purchase flow opens nothing and ends as if
// the user backed out (USER_CANCELED, no purchase); acknowledging answers ITEM_NOT_OWNED. Calls
// made while not connected answer SERVICE_DISCONNECTED. Listeners run on the main thread after
// the call returns, as with the real client.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Properties;

class BillingClientImpl extends BillingClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private int state = ConnectionState.DISCONNECTED;

    BillingClientImpl(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    private static BillingResult result(int code) {
        String message = code == BillingResponseCode.OK ? "" : code == BillingResponseCode.SERVICE_DISCONNECTED
                ? "Service connection is disconnected." : "No purchase was made on this stand-in store.";
        return BillingResult.of(code, message);
    }

    private int readyCode() {
        return isReady() ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED;
    }

    @Override
    public boolean isReady() {
        return state == ConnectionState.CONNECTED;
    }

    @Override
    public int getConnectionState() {
        return state;
    }

    @Override
    public void startConnection(final BillingClientStateListener listener) {
        if (isReady()) {
            listener.onBillingSetupFinished(result(BillingResponseCode.OK));
            return;
        }
        // Unlike Play Billing's client, which passes through CONNECTING while it binds to the Play
        // service and can later call onBillingServiceDisconnected, this one goes straight to
        // CONNECTED and never calls onBillingServiceDisconnected.
        state = ConnectionState.CONNECTED;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(result(BillingResponseCode.OK));
            }
        });
    }

    @Override
    public void endConnection() {
        // A closed Play Billing client cannot be reused and answers a later startConnection with
        // an error, whereas this one connects again after endConnection.
        state = ConnectionState.CLOSED;
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final int code = readyCode();
        final List<SkuDetails> details = new ArrayList<>();
        if (code == BillingResponseCode.OK) {
            Properties store = store();
            for (String sku : params.getSkusList()) {
                String offer = store.getProperty(sku);
                if (offer == null) {
                    continue;
                }
                // price currency period
                String[] parts = offer.trim().split("\\s+");
                BigDecimal price = new BigDecimal(parts[0]);
                NumberFormat format = NumberFormat.getCurrencyInstance();
                format.setCurrency(Currency.getInstance(parts[1]));
                try {
                    details.add(new SkuDetails(new JSONObject().put("productId", sku).put("type", params.getSkuType())
                            .put("price", format.format(price)).put("price_amount_micros", price.movePointRight(6).longValue())
                            .put("price_currency_code", parts[1]).put("subscriptionPeriod", parts[2]).toString()));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(result(code), code == BillingResponseCode.OK ? details : null);
            }
        });
    }

    /** The store's products: store.properties beside this class. */
    private static Properties store() {
        Properties store = new Properties();
        try (InputStream in = BillingClientImpl.class.getResourceAsStream("store.properties")) {
            store.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return store;
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!isReady()) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
            }
        });
        return result(BillingResponseCode.OK);
    }

    @Override
    public void queryPurchasesAsync(String skuType, final PurchasesResponseListener listener) {
        final int code = readyCode();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryPurchasesResponse(result(code), Collections.<Purchase>emptyList());
            }
        });
    }

    @Override
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        int code = readyCode();
        return new Purchase.PurchasesResult(result(code), code == BillingResponseCode.OK ? Collections.<Purchase>emptyList() : null);
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        final int code = isReady() ? BillingResponseCode.ITEM_NOT_OWNED : BillingResponseCode.SERVICE_DISCONNECTED;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(result(code));
            }
        });
    }
}
