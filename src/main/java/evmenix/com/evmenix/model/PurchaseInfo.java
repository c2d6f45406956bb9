package evmenix.com.evmenix.model;

import com.android.billingclient.api.Purchase;

import hc.a_2;
import hc.c_2;

public class PurchaseInfo {
    @a_2
    @c_2("acknowledged")
    Boolean acknowledged;
    @a_2
    @c_2("autoRenewing")
    Boolean autoRenewing;
    @a_2
    @c_2("packageName")
    String packageName;
    @a_2
    @c_2("purchaseState")
    Integer purchaseState;
    @a_2
    @c_2("purchaseTime")
    Long purchaseTime;
    @a_2
    @c_2("purchaseToken")
    String purchaseToken;
    @a_2
    @c_2("quantity")
    Integer quantity;
    @a_2
    @c_2("productId")
    String productId;
    @a_2
    @c_2("orderId")
    String orderId;

    /**
     * Only the first entry of purchase.h() is kept, and an empty list makes get(0) throw.
     * packageName is always the fixed string below.
     */
    public PurchaseInfo(Purchase purchase){
        orderId=purchase.a();
        productId=purchase.h().get(0);
        acknowledged = purchase.i();
        autoRenewing = purchase.j();
        packageName = "evmenix.com.evmenix";
        purchaseState = purchase.c();
        purchaseTime = purchase.d();
        purchaseToken = purchase.e();
        quantity = purchase.f();
    }
}
