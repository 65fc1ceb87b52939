package com.dalrivex.iab;

import app.viewmodel.BillingViewModel;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cactusvpn.app.R;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import io.reactivex.Observer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import k1.g_2;

import network.ApiClient;

import product.ConsumeParams;
import product.ProductInfo;
import product.ProductSpec;

public class GooglePurchaseManager extends BillingViewModel
        implements k1.f_2, g_2 {

    private static final String TAG = GooglePurchaseManager.class.getSimpleName();
    private SkuDetails skuDetails;
    enum VoidSignal { INSTANCE }
    private r9.b_2<List<Purchase>> purchasesSubject;
    private r9.b_2<Object> noPurchaseEvents;

    private r9.b_2<ProductInfo> productDetailsSubject = r9.b_2.e();

    private r9.b_2<PurchaseResult> statusEvents = r9.b_2.e();

    private r9.b_2<PurchaseResult> errorEvents = r9.b_2.e();

    private r9.b_2<String> consumeResults = r9.b_2.e();

    private u8.b_2 disposables = new u8.b_2();

    private List<Purchase> pendingPurchases = new ArrayList<>();

    private boolean billingReady;


    private BillingClient billingClient;

    GooglePurchaseManager(
            Context context,
            ApiClient apiClient
    ) {
        this.apiClient = apiClient;

        this.billingClient = BillingClient.newBuilder(context)
                .b()
                .c(this)
                .a();
    }
    private void acknowledgePurchases(List<Purchase> purchases) {
        if (billingClient != null && !billingClient.d()) {
            errorEvents.onNext(new PurchaseResult(R.string.iap_error_purchase_acknowledge,
                    304, PurchaseResult.Operation.PURCHASE,
                    PurchaseResult.Status.ERROR));
        }
        for (Purchase purchase : purchases) {
            if (!purchase.g()) {
                k1.a_2 acknowledgePurchaseParams =
                        k1.a_2.b()
                                .b(purchase.d())
                                .a();

                billingClient.a(acknowledgePurchaseParams, result ->onAcknowledgeResult(result));
            }
        }
    }
    @Override
    public void a(BillingResult result, List<Purchase> purchases) {
        // response code 0: OK
        if (result.a() == 0) {
            if (verifyPurchases(purchases)) {
                acknowledgePurchases(purchases);
                this.onPurchaseCompleted(StoreType.GOOGLE, purchases.get(0).a());
            } else {
                statusEvents.onNext(new PurchaseResult(R.string.iap_error_purchasing, 112,
                        PurchaseResult.Operation.PURCHASE, PurchaseResult.Status.PURCHASE_INVALID));
            }
        // response code 1: user canceled
        } else if (result.a() == 1) {
            Log.i(TAG, "onPurchasesUpdated() - user cancelled the purchase flow - skipping");

            statusEvents.onNext(new PurchaseResult(PurchaseResult.Operation.PURCHASE,
                    PurchaseResult.Status.CANCELED));

        } else {
            Log.w(TAG, "onPurchasesUpdated() got unknown resultCode: " + result.a());

            statusEvents.onNext(new PurchaseResult(PurchaseResult.Operation.PURCHASE,
                    PurchaseResult.Status.CANCELED));
        }
    }

    @Override
    public void b(BillingResult result, List<SkuDetails> skuDetailsList) {
        if (result.a() == 0 && !skuDetailsList.isEmpty()) {
            skuDetails = skuDetailsList.get(0);
            final ProductInfo info = ProductInfo.fromSkuDetails(skuDetailsList);
            if (info != null) {
                productDetailsSubject.onNext(info);
            } else {
                errorEvents.onNext(new PurchaseResult(R.string.iap_error_inventory_request, result.a(),
                        PurchaseResult.Operation.SKU_DETAILS_QUERY, PurchaseResult.Status.ERROR));
            }
        } else {
            Log.e(TAG, "Failed to query inventory: " + result.a());
            errorEvents.onNext(new PurchaseResult(R.string.iap_error_inventory_request, result.a(),
                    PurchaseResult.Operation.SKU_DETAILS_QUERY, PurchaseResult.Status.ERROR));
        }
    }

    private void startPurchaseFlow(String skuId,
                                   final ProductSpec spec,
                                   final Activity activity) {

        if (disposables !=null && !disposables.isDisposed()) {
            disposables.dispose();
        }
        disposables = new u8.b_2();

        purchasesSubject = r9.b_2.e();
        consumeResults = r9.b_2.e();
        noPurchaseEvents = r9.b_2.e();

        this.skuId = skuId;

        disposables.c(purchasesSubject
                .doOnNext(purchases -> onPurchasesLoaded(spec, purchases))
                .onErrorResumeNext(observer -> {
                    onPurchaseListError(observer);
                })
                .subscribe());

        disposables.c(consumeResults
                .doOnNext(consumeSku -> onPurchaseTokenConsumed(spec, consumeSku))
                .onErrorResumeNext(observer -> {
                    onConsumeError(observer);
                })
                .subscribe());

        disposables.c(noPurchaseEvents
                .doOnNext(voidObj -> onLaunchRequested(spec, activity, voidObj))
                .onErrorResumeNext(observer -> {
                    onPurchaseFailure(observer);
                })
                .subscribe());

        statusEvents.onNext(new PurchaseResult(PurchaseResult.Operation.PURCHASE,
                PurchaseResult.Status.STARTED));


        queryPurchasesWhenReady();
    }

    private void consumePurchase(ConsumeParams consume) {
        if (consume == null) {
            consumeResults.onError(new IabException("Error consuming purchase: 172"));
            return;
        }

        final k1.e_2 listener = this::onConsumeResult;

        whenBillingReady(() -> consumeAsync(consume, listener));
    }

    private void continuePurchase(ProductSpec spec, String consumedSku) {
        if (consumedSku != null) {
            removePurchase(consumedSku);
        }
        if (!pendingPurchases.isEmpty()) {
            final Purchase toConsume = findPurchase(pendingPurchases, spec);
            if (toConsume != null) {
                consumePurchase(new ConsumeParams(toConsume));
            } else
                noPurchaseEvents.onNext(VoidSignal.INSTANCE);

        } else {
            noPurchaseEvents.onNext(VoidSignal.INSTANCE);
        }
    }

    private void whenBillingReady(Runnable onReady) {
        if (billingReady) {
            onReady.run();
        } else{
            startConnection(onReady);
        }
    }

    private Purchase findPurchase(List<Purchase> purchases, ProductSpec spec) {
        for (Purchase purchase : purchases) {
            if (purchase.f().equals(spec.getSku())) {
                return purchase;
            }
        }
        return null;
    }

    @Override
    protected void onCleared() {
        if (billingClient != null && billingClient.d()) {
            billingClient.c();
            billingClient = null;
        }
        disposables.d();
        super.onCleared();
    }

    @Override
    public ProductSpec getProductSpec() {
        return new ProductSpec("product", skuDetails);
    }
private void onAcknowledgeResult(BillingResult acknowledgeResult) {
    if (acknowledgeResult.a() != 0) {
        errorEvents
                .onNext(new PurchaseResult(R.string.iap_error_purchase_acknowledge,
                        305,
                        PurchaseResult.Operation.PURCHASE,
                        PurchaseResult.Status.ERROR));
    }
}

    @Override
    public void postStatus(PurchaseResult payload) {
        statusEvents.onNext(payload);
    }

    @Override
    public void purchase(String skuId, ProductSpec spec, Activity activity) {
        startPurchaseFlow(skuId, spec, activity);
    }

    @Override
    public r9.b_2<PurchaseResult> getStatusEvents() {
        return statusEvents;
    }

    @Override
    public void loadProducts(List<String> skuList) {
        querySkuDetails(skuList);
    }

    @Override
    public r9.b_2<ProductInfo> getProductDetails() {
        return productDetailsSubject;
    }

    @Override
    public r9.b_2<PurchaseResult> getErrorEvents() {
        return errorEvents;
    }

    private void onPurchaseFailure(Observer observer) {
        statusEvents.onNext(new PurchaseResult(PurchaseResult.Operation.PURCHASE,
                PurchaseResult.Status.CANCELED));
        errorEvents.onNext(new PurchaseResult(R.string.iap_error_purchasing, 303,
                PurchaseResult.Operation.PURCHASE, PurchaseResult.Status.ERROR));
    }

    private void onPurchasesLoaded(ProductSpec spec, List purchases) throws Exception {
        pendingPurchases = purchases;

        continuePurchase(spec, null);
    }

    private void onPurchaseListError(Observer observer) {
        statusEvents.onNext(new PurchaseResult(PurchaseResult.Operation.PURCHASE,
                PurchaseResult.Status.CANCELED));
        errorEvents.onNext(new PurchaseResult(R.string.iap_error_consuming, 285,
                PurchaseResult.Operation.PURCHASE, PurchaseResult.Status.ERROR));
    }

    private void onPurchaseTokenConsumed(ProductSpec spec, String consumedSku) throws Exception {
        continuePurchase(spec, consumedSku);
    }

    private void onConsumeError(Observer observer) {
        statusEvents.onNext(new PurchaseResult(PurchaseResult.Operation.PURCHASE,
                PurchaseResult.Status.CANCELED));
        errorEvents.onNext(new PurchaseResult(R.string.iap_error_consuming, 292,
                PurchaseResult.Operation.PURCHASE, PurchaseResult.Status.ERROR));
    }

    private void onLaunchRequested(ProductSpec spec, Activity activity, Object voidObj) throws Exception {
        launchPurchaseFlow(spec, activity);
    }

    private void onConsumeResult(BillingResult consumeResult,
                                 String consumedSku) {
        switch (consumeResult.a()) {
            case 8: // item not owned
                noPurchaseEvents.onNext(VoidSignal.INSTANCE);
                break;
            case 0: // OK
                consumeResults.onNext(consumedSku);
                break;
            default:
                statusEvents.onNext(new PurchaseResult(PurchaseResult.Operation.CONSUME,
                        PurchaseResult.Status.CANCELED));
                consumeResults.onError(new IabException("Error consuming purchase: "+consumeResult));
                break;
        }
    }

    private void consumeAsync(ConsumeParams consume, k1.e_2 listener) {
            k1.d_2 consumeParams =
            k1.d_2.b()
            .b(consume.getPurchaseToken())
            .a();

        billingClient.b( consumeParams, listener);
    }

    private void launchBillingFlow(Activity activity, ProductSpec spec) {
        Log.d(TAG, "Launching in-app purchase flow");
        Log.d(TAG, "activity: "+activity);
        if (skuDetails !=null) {
            BillingFlowParams mBillingFlowParams = BillingFlowParams.e()
                    .b(spec.getSkuDetails())
                    .a();

            billingClient.launchBillingFlow(activity, mBillingFlowParams);
        }
    }

    private void queryPurchases() {
        final long time = System.currentTimeMillis();
        final Purchase.PurchasesResult purchasesResult = billingClient.g("inapp");
        onPurchasesQueried(purchasesResult);
    }

    private void querySkuDetailsAsync(SkuDetailsParams params) {
        billingClient.querySkuDetailsAsync(params, this);
    }


    private void onPurchasesQueried(Purchase.PurchasesResult result) {
        if (billingClient == null || result.c() != 0) {
            Log.w(TAG, "Billing client was null or result code (" + result.c()
                    + ") was bad - quitting");
            errorEvents.onNext(new PurchaseResult(R.string.iap_error_purchase_request, result.c(),
                    PurchaseResult.Operation.PURCHASE, PurchaseResult.Status.ERROR));
        } else {
            purchasesSubject.onNext(result.b());
        }
    }


    private void launchPurchaseFlow(final ProductSpec spec, final Activity activity) {
        whenBillingReady(() -> launchBillingFlow(activity, spec));
    }

    private void queryPurchasesWhenReady() {
        whenBillingReady(this::queryPurchases);
    }

    private void querySkuDetails(final List<String> skuList) {
        final SkuDetailsParams params =
                SkuDetailsParams.c()
                .b(skuList)
                .c("inapp")
                .a();


        whenBillingReady(() -> querySkuDetailsAsync(params));
    }

    private void removePurchase(String token) {
        Purchase toRemove = null;
        for (Purchase currentPurchase : pendingPurchases) {
            if (currentPurchase.d().equals(token)) {
                toRemove = currentPurchase;
            }
        }
        if (toRemove != null) {
            pendingPurchases.remove(toRemove);
        }
    }

    /**
     * Start a connection with the billing client.
     *
     * onReady: callback that is executed if a valid response came from a successful connection.
     */
    private void startConnection(final Runnable onReady) {
        billingClient.i(new k1.c_2() {
            @Override
            public void a(final BillingResult result) {
                if (result.a() == 0) {
                    billingReady = true;
                    if (onReady != null) {
                        onReady.run();
                    }
                } else {
                    Log.e(TAG, "Problem setting up in-app billing: " + result.a());

                    errorEvents.onNext(new PurchaseResult(R.string.iap_setup_problem, result.a(),
                            PurchaseResult.Operation.SETUP, PurchaseResult.Status.ERROR));
                }
            }

            @Override
            public void b() {
                billingReady = false;

                Log.e(TAG, "Problem setting up in-app billing");

                errorEvents.onNext(new PurchaseResult(R.string.iap_setup_problem, 202,
                        PurchaseResult.Operation.SETUP, PurchaseResult.Status.ERROR));
            }
        });

    }
    private boolean verifyPurchases(List<Purchase> purchases) {
        if (purchases == null || purchases.isEmpty()) {
            return false;
        }

        for (Purchase purchase : purchases) {
            if (!verifySignature(purchase.b(), purchase.e())) {
                return false;
            }
        }

        return true;
    }
    private boolean verifySignature(String signedData, String signature) {
        try {
            String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
            return SignatureVerifier.verifyPurchase(base64EncodedPublicKey, signedData, signature);
        } catch (IOException e) {
            Log.e(TAG, "Got an exception trying to validate a purchase: " + e);
            return false;
        }
    }
}
