/*
 * Base for the billing screen model: subclasses supply purchase streams and launch purchases,
 * while validatePurchase sends a receipt to the server and reports the outcome through
 * postPurchaseResult. Every outcome, including transport and parse failures, becomes one
 * PurchaseResult, so callers only need to watch for results.
 */
package app.viewmodel;

import android.app.Activity;

import androidx.lifecycle.ViewModel;

import cactusvpn.app.R;

import com.dalrivex.iab.PurchaseResult;
import com.dalrivex.iab.StoreType;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import network.VpnRestInterface;

import io.reactivex.subjects.PublishSubject;

import product.ProductSpec;
import product.ProductInfo;

public abstract class BillingViewModel extends ViewModel {

  protected VpnRestInterface apiService;
  /**
   * Sent as is with each verification request.
   */
  protected String deviceId = "";
  /** The SKU of the purchase in progress, as the screen asked for it. */
  protected String skuId;
  /**
   * Formats the current date as day.month.year for the verification request.
   */
  private DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");

  public abstract PublishSubject<PurchaseResult> purchaseResults();

  public abstract PublishSubject<ProductInfo> productInfos();

  public abstract ProductSpec getProduct();

  public abstract void launchPurchaseFlow(String sku, ProductSpec product, Activity activity);

  public abstract void postPurchaseResult(PurchaseResult purchaseResult);

  protected void validatePurchase(StoreType storeType,
      String orderReceipt) {

    // The server is asked only when the store type is neither GOOGLE nor GOOGLE_TEST, or when the
    // receipt contains GPA in any letter case; any other receipt is rejected locally with the
    // order id mismatch message.
    if ((!storeType.equals(StoreType.GOOGLE) && !storeType.equals(StoreType.GOOGLE_TEST))
        || orderReceipt.toLowerCase().contains("GPA".toLowerCase())) {
      apiService.verifyPurchase(orderReceipt,
          deviceId,
          storeType.getLabel(),
          dateFormat.format(new Date()))
          .enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
              // Transport failure reports the validation error with code 3, while a bad return
              // code uses 1 and an unreadable reply uses 2.
              postPurchaseResult(new PurchaseResult(R.string.iap_validation_error,
                  3,
                  PurchaseResult.Operation.PURCHASE,
                  PurchaseResult.Status.ERROR));
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
              try {
                // The reply must be JSON whose transId field parses as an integer; 1 counts as
                // success and any other number as a validation error.
                int returnCode =
                    Integer.parseInt(new JSONObject(response.body().string()).get("transId").toString());

                if (returnCode != 1) {
                  postPurchaseResult(new PurchaseResult(R.string.iap_validation_error,
                      1,
                      PurchaseResult.Operation.PURCHASE,
                      PurchaseResult.Status.ERROR));
                } else {
                  postPurchaseResult(new PurchaseResult(
                      PurchaseResult.Operation.PURCHASE,
                      PurchaseResult.Status.OK));
                }

              }
              catch (Exception e) {
                // A missing body, invalid JSON, an absent transId or a non-numeric value all land
                // here.
                e.printStackTrace();
                postPurchaseResult(new PurchaseResult(R.string.iap_validation_error,
                    2,
                    PurchaseResult.Operation.PURCHASE,
                    PurchaseResult.Status.ERROR));
              }
            }
          });
    }
    else {
      postPurchaseResult(new PurchaseResult(R.string.iap_order_id_mismatch,
          PurchaseResult.Operation.PURCHASE,
          PurchaseResult.Status.ERROR));
    }
  }

  public abstract void queryProducts(List<String> skus);

  public abstract PublishSubject<PurchaseResult> purchaseEvents();
}
