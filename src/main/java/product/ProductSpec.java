package product;

import com.android.billingclient.api.SkuDetails;

/**
 * The product a purchase is made for: its SKU and, from Google Play, the store's details of it
 * (which the purchase flow needs).
 */
public class ProductSpec {
    private final String sku;
    private final SkuDetails skuDetails;

    public ProductSpec(String sku) {
        this(sku, null);
    }

    public ProductSpec(String sku, SkuDetails skuDetails) {
        this.sku = sku;
        this.skuDetails = skuDetails;
    }

    public String getSku() {
        return sku;
    }

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }
}
