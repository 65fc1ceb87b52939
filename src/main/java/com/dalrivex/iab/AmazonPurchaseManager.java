/*
 * Connects the Amazon IAP PurchasingService to the subject-based API of BillingViewModel. The
 * constructor registers this object as the listener, so every service response comes back through
 * the on*Response callbacks. A purchase runs in steps: launchPurchaseFlow resets the subscription,
 * emits STARTED and asks for purchase updates. onPurchaseUpdatesResponse then fulfills the
 * outstanding receipts page by page and, when no pages remain, signals updatesDone, which starts
 * the actual purchase. Status results go to statusEvents, errors go to errorEvents, and product
 * data goes to productDetails.
 */
package com.dalrivex.iab;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;

import app.viewmodel.BillingViewModel;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cactusvpn.app.R;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import network.VpnRestInterface;

import product.ProductInfo;
import product.ProductSpec;

public class AmazonPurchaseManager extends BillingViewModel implements PurchasingListener {
    private static final String TAG = AmazonPurchaseManager.class.getSimpleName();


    /**
     * Emits the ProductInfo built from a successful product-data response; productInfos exposes
     * it.
     */
    private PublishSubject<ProductInfo> productDetails = PublishSubject.create();

    /**
     * Carries flow states such as STARTED, CANCELED and PURCHASE_INVALID, plus any payload passed
     * to postPurchaseResult; purchaseResults exposes it.
     */
    private PublishSubject<PurchaseResult> statusEvents = PublishSubject.create();

    /**
     * Carries error results from product, user-data and update queries; purchaseEvents exposes it.
     */
    private PublishSubject<PurchaseResult> errorEvents = PublishSubject.create();

    /**
     * Stays null until startPurchase creates it, and onPurchaseUpdatesResponse signals it, so
     * purchase updates must only be requested after startPurchase. A fresh subject is made for
     * each purchase attempt.
     */
    private PublishSubject<Object> updatesDone;

    /**
     * Holds the subscription that turns updatesDone into a purchase. It is replaced on each
     * attempt and disposed in onCleared.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    public AmazonPurchaseManager(Context context, VpnRestInterface apiClient) {
        PublishSubject.create();
        // apiService is inherited from BillingViewModel and is not used elsewhere in this class.
        this.apiService = apiClient;
        PurchasingService.registerListener(context, this);
    }

    /**
     * Skips canceled receipts and marks every other receipt FULFILLED. Any throwable is logged and
     * swallowed, so one failing receipt does not stop the loop in onPurchaseUpdatesResponse from
     * handling the rest.
     */
    private void handleReceipt(Receipt receipt, UserData userData) {
        try {
            // notify IAP that a receipt which was not canceled is fulfilled
            if (!receipt.isCanceled()) {
                // if the receipt does not verify, we return and do not fulfill it
                if (!isReceiptValid(receipt.getReceiptId(), userData)) {
                    Log.d(TAG, "Purchase cannot be completed, please retry");
                    return;
                }

                PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.FULFILLED);
            }

        } catch (Throwable th) {
            Log.d(TAG, "Purchase cannot be completed, please retry");
        }
    }

    // Receipts are not verified on the device; every receipt is accepted.
    private boolean isReceiptValid(String receiptId, UserData userData) {
        return true;
    }

    /**
     * Disposing the earlier subscription first stops the updatesDone of a previous attempt from
     * starting a second purchase. The new subscription is in place before getPurchaseUpdates is
     * called, so the end-of-updates signal cannot be missed.
     */
    private void startPurchase(String skuId, ProductSpec spec) {
        this.skuId = skuId;
        // A disposed CompositeDisposable disposes anything added to it later, which is why a new
        // one is always created below.
        if (!disposables.isDisposed()) {
            this.disposables.dispose();
        }
        this.disposables = new CompositeDisposable();
        updatesDone = PublishSubject.create();
        disposables.add(updatesDone
                .subscribe(o -> doPurchase(spec, o), error -> onPurchaseError(error)));

        statusEvents.onNext(new PurchaseResult(PurchaseResult.Operation.PURCHASE, PurchaseResult.Status.STARTED));
        // Passing false asks for updates since the previous call rather than the full purchase
        // history.
        PurchasingService.getPurchaseUpdates(false);

    }

    /**
     * The signal value is ignored. Only the SKU of the spec is sent, and the outcome arrives in
     * onPurchaseResponse.
     */
    private static void doPurchase(ProductSpec spec, Object o) throws Exception {
        PurchasingService.purchase(spec.getSku());
    }

    /**
     * Reports the failed attempt twice: first as CANCELED on the status stream, then as an ERROR
     * with a fixed code on the error stream.
     */
    private void onPurchaseError(Throwable throwable) throws Exception {
        statusEvents.onNext(new PurchaseResult(PurchaseResult.Operation.PURCHASE, PurchaseResult.Status.CANCELED));
        errorEvents.onNext(new PurchaseResult(R.string.iap_error_consuming, 285, PurchaseResult.Operation.PURCHASE, PurchaseResult.Status.ERROR));

    }

    @Override
    protected void onCleared() {
        disposables.dispose();
        super.onCleared();
    }

    @Override
    public PublishSubject<PurchaseResult> purchaseEvents() {
        return errorEvents;
    }

    @Override
    public ProductSpec getProduct() {
        // Builds a new spec with a fixed name and no product details on each call.
        return new ProductSpec("product") ;
    }

    @Override
    public void postPurchaseResult(PurchaseResult payload) {
        statusEvents.onNext(payload);
    }

    @Override
    public void launchPurchaseFlow(String skuId, ProductSpec spec, Activity activity) {
        Log.d(TAG, "Purchase sku: " + spec.getSku());
        startPurchase(skuId, spec);
    }

    @Override
    public PublishSubject<PurchaseResult> purchaseResults() {
        return statusEvents;
    }

    @Override
    public void queryProducts(List<String> skuList) {

        // getProductData takes a Set, so duplicate SKUs in the list are collapsed before the
        // request.
        Set<String> productSkus = new HashSet<String>();
        productSkus.addAll(skuList);
        PurchasingService.getProductData(productSkus);

    }



    @Override
    public PublishSubject<ProductInfo> productInfos() {
        return productDetails;
    }

    @Override
    public void onProductDataResponse(ProductDataResponse response) {
        final ProductDataResponse.RequestStatus status = response.getRequestStatus();

        switch (status) {
            case SUCCESSFUL:
                final ProductInfo info = ProductInfo.fromProductData(response.getProductData());
                if (info != null){
                    productDetails.onNext(info);
                } else {
                    errorEvents.onNext(new PurchaseResult(R.string.iap_error_inventory_request, 111,
                            PurchaseResult.Operation.SKU_DETAILS_QUERY, PurchaseResult.Status.ERROR));
                }
                break;
            case FAILED:
                Log.e(TAG, "Failed to query inventory: " + response.getRequestStatus());

                errorEvents.onNext(new PurchaseResult(R.string.iap_error_inventory_request, 101,
                        PurchaseResult.Operation.SKU_DETAILS_QUERY, PurchaseResult.Status.ERROR));
                break;
            case NOT_SUPPORTED:
                Log.e(TAG, "Failed to query inventory: " + response.getRequestStatus());

                errorEvents.onNext(new PurchaseResult(R.string.iap_error_inventory_request, 110,
                        PurchaseResult.Operation.SKU_DETAILS_QUERY, PurchaseResult.Status.ERROR));
                break;
        }
    }

    @Override
    public void onPurchaseResponse(PurchaseResponse response) {
        // The request and user ids are read here but not used afterwards.
        String requestId = response.getRequestId().toString();
        String userId = response.getUserData().getUserId();
        final PurchaseResponse.RequestStatus status = response.getRequestStatus();
        switch (status) {
            case SUCCESSFUL:
                // Mark the receipt as fulfilled, then report the completed purchase.
                PurchasingService.notifyFulfillment(response.getReceipt().getReceiptId(), FulfillmentResult.FULFILLED);
                // validatePurchase is inherited; it receives the store type and the receipt id.
                validatePurchase(StoreType.AMAZON, response.getReceipt().getReceiptId());
                break;

            // Nothing is emitted in this case, so subscribers get no result for it.
            case ALREADY_PURCHASED:
                Log.d(TAG, "onPurchaseResponse: already purchased, should never get here for a consumable.");

                break;

            case INVALID_SKU:

                Log.d(TAG, "onPurchaseResponse: invalid SKU!  onProductDataResponse should have disabled buy button already.");

                // An invalid SKU is reported on the status stream as PURCHASE_INVALID, not on the
                // error stream.
                statusEvents.onNext(new PurchaseResult(R.string.iap_error_purchasing, 154, PurchaseResult.Operation.PURCHASE, PurchaseResult.Status.PURCHASE_INVALID));

                break;

            case FAILED:
            case NOT_SUPPORTED:
                Log.d(TAG, "onPurchaseResponse: failed to remove purchase request from local storage");
                // FAILED and NOT_SUPPORTED share this branch and produce the same PURCHASE_INVALID
                // result.
                statusEvents.onNext(new PurchaseResult(R.string.iap_error_purchasing, 161, PurchaseResult.Operation.PURCHASE, PurchaseResult.Status.PURCHASE_INVALID));
                break;
        }
    }

    @Override
    public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
        // Pages through the outstanding purchase updates. Every receipt in a page goes through
        // handleReceipt; if more pages remain, the next one is requested, and only after the last
        // page does updatesDone fire.
        final PurchaseUpdatesResponse.RequestStatus status = response.getRequestStatus();
        switch (status) {
            case SUCCESSFUL:
                for (final Receipt receipt : response.getReceipts()) {
                    handleReceipt(receipt, response.getUserData());
                }

                if (response.hasMore()) {
                    PurchasingService.getPurchaseUpdates(false);
                } else {
                    // This emission reaches doPurchase through the subscription made in
                    // startPurchase, which starts the purchase for the requested SKU.
                    updatesDone.onNext(VoidSignal.INSTANCE);
                }

                break;
            case FAILED:
            case NOT_SUPPORTED:
                // On failure updatesDone is never signaled, so no purchase is started; the caller
                // only sees this error.
                errorEvents.onNext(new PurchaseResult(R.string.iap_error_consuming, 189, PurchaseResult.Operation.PURCHASE, PurchaseResult.Status.ERROR));
        }

    }

    @Override
    public void onUserDataResponse(UserDataResponse response) {
        // Only FAILED emits an error; every other status is ignored.
        final UserDataResponse.RequestStatus status = response.getRequestStatus();
        switch (status) {
            case FAILED:
                errorEvents.onNext(new PurchaseResult(R.string.iap_error_inventory_request, 999,
                        PurchaseResult.Operation.SKU_DETAILS_QUERY, PurchaseResult.Status.ERROR));
                break;
        }
    }



    /**
     * A single-value enum that serves as a non-null marker item, because RxJava subjects reject
     * null values.
     */
    enum VoidSignal { INSTANCE }
}
