package product;

import com.android.billingclient.api.Purchase;

/**
 * The purchase to consume, by its token.
 */
public class ConsumeParams {
    private final String purchaseToken;

    public ConsumeParams(Purchase purchase) {
        this.purchaseToken = purchase.getPurchaseToken();
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
