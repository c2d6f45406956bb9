/*
 * Snapshot of a Google Play Billing Purchase, copied into fields whose @SerializedName keys set
 * the JSON names Gson writes. It has no accessors, so its values are fixed at construction except
 * for access from the same package.
 */
package evmenix.com.evmenix.model;

import com.android.billingclient.api.Purchase;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PurchaseInfo {
    @Expose
    @SerializedName("acknowledged")
    Boolean acknowledged;
    @Expose
    @SerializedName("autoRenewing")
    Boolean autoRenewing;
    @Expose
    @SerializedName("packageName")
    String packageName;
    /**
     * Holds the Purchase.PurchaseState integer as it is, not a name.
     */
    @Expose
    @SerializedName("purchaseState")
    Integer purchaseState;
    /**
     * Milliseconds since the epoch, as the billing library reports them.
     */
    @Expose
    @SerializedName("purchaseTime")
    Long purchaseTime;
    @Expose
    @SerializedName("purchaseToken")
    String purchaseToken;
    @Expose
    @SerializedName("quantity")
    Integer quantity;
    @Expose
    @SerializedName("productId")
    String productId;
    @Expose
    @SerializedName("orderId")
    String orderId;

    /**
     * Only the first entry of purchase.getSkus() is kept, and an empty list makes get(0) throw.
     * packageName is always the fixed string below.
     */
    public PurchaseInfo(Purchase purchase){
        orderId=purchase.getOrderId();
        productId=purchase.getSkus().get(0);
        acknowledged = purchase.isAcknowledged();
        autoRenewing = purchase.isAutoRenewing();
        packageName = "evmenix.com.evmenix";
        purchaseState = purchase.getPurchaseState();
        purchaseTime = purchase.getPurchaseTime();
        purchaseToken = purchase.getPurchaseToken();
        quantity = purchase.getQuantity();
    }
}
