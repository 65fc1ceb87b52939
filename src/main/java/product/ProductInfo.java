package product;

import com.amazon.device.iap.model.Product;
import com.android.billingclient.api.SkuDetails;

import java.util.List;
import java.util.Map;

/**
 * What the order screen shows of a product: its title and its price, from either store's answer.
 */
public class ProductInfo {
    private final String title;
    private final String price;

    public ProductInfo(String title, String price) {
        this.title = title;
        this.price = price;
    }

    /**
     * The first product of Google Play's answer, or null when it has none.
     */
    public static ProductInfo fromSkuDetails(List<SkuDetails> skuDetailsList) {
        if (skuDetailsList == null || skuDetailsList.isEmpty()) {
            return null;
        }
        SkuDetails details = skuDetailsList.get(0);
        return new ProductInfo(details.getTitle(), details.getPrice());
    }

    /**
     * The first product of the Amazon appstore's answer, or null when it has none.
     */
    public static ProductInfo fromProductData(Map<String, Product> productData) {
        if (productData == null || productData.isEmpty()) {
            return null;
        }
        Product product = productData.values().iterator().next();
        return new ProductInfo(product.getTitle(), product.getPrice());
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }
}
