/*
 * Connects the Google Play Billing client to the subject-based API of BillingViewModel. Every call
 * to the client goes through whenBillingReady, which runs the call at once when connected or
 * connects first. startPurchaseFlow rebuilds three subjects and their subscriptions and queries
 * the owned in-app purchases. The result passes through purchasesSubject to continuePurchase,
 * which consumes owned purchases that match the spec's SKU one by one through consumeResults. When
 * none remain, it fires noPurchaseEvents to launch the billing flow. onPurchasesUpdated then
 * verifies signatures, acknowledges and validates; status results go to statusEvents and errors go
 * to errorEvents.
 */
package com.dalrivex.iab;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;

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

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsResponseListener;

import network.VpnRestInterface;

import product.ConsumeParams;
import product.ProductInfo;
import product.ProductSpec;

public class GooglePurchaseManager extends BillingViewModel
        implements PurchasesUpdatedListener, SkuDetailsResponseListener {

    private static final String TAG = GooglePurchaseManager.class.getSimpleName();
    /**
     * Holds the first entry of the last successful SKU query. getProduct uses it, and
     * launchBillingFlow checks it before launching.
     */
    private SkuDetails skuDetails;
    enum VoidSignal { INSTANCE }
    /**
     * Recreated in each startPurchaseFlow; it carries the purchase list from onPurchasesQueried.
     */
    private PublishSubject<List<Purchase>> purchasesSubject;
    /**
     * Recreated in each startPurchaseFlow; an emission here launches the billing flow for the
     * current spec.
     */
    private PublishSubject<Object> noPurchaseEvents;

    private PublishSubject<ProductInfo> productDetailsSubject = PublishSubject.create();

    private PublishSubject<PurchaseResult> statusEvents = PublishSubject.create();

    private PublishSubject<PurchaseResult> errorEvents = PublishSubject.create();

    /**
     * Emits the purchase token of each successful consume, and that token drives the next step of
     * continuePurchase.
     */
    private PublishSubject<String> consumeResults = PublishSubject.create();

    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Starts as the owned purchases from the last query and shrinks as removePurchase drops
     * consumed ones.
     */
    private List<Purchase> pendingPurchases = new ArrayList<>();

    /**
     * Set to true after a successful setup and back to false when the service disconnects;
     * whenBillingReady decides based on it.
     */
    private boolean billingReady;


    private BillingClient billingClient;

    /**
     * Package-private, so instances come from GooglePurchaseManagerFactory. setListener routes
     * purchase updates to onPurchasesUpdated.
     */
    GooglePurchaseManager(
            Context context,
            VpnRestInterface apiClient
    ) {
        this.apiService = apiClient;

        this.billingClient = BillingClient.newBuilder(context)
                .enablePendingPurchases()
                .setListener(this)
                .build();
    }
    /**
     * Emits an error result when a client exists but is not connected. Each purchase that is not
     * yet acknowledged is then acknowledged by its token, and the outcome goes to
     * onAcknowledgeResult.
     */
    private void acknowledgePurchases(List<Purchase> purchases) {
        if (billingClient != null && !billingClient.isReady()) {
            errorEvents.onNext(new PurchaseResult(R.string.iap_error_purchase_acknowledge,
                    304, PurchaseResult.Operation.PURCHASE,
                    PurchaseResult.Status.ERROR));
        }
        for (Purchase purchase : purchases) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();

                billingClient.acknowledgePurchase(acknowledgePurchaseParams, result ->onAcknowledgeResult(result));
            }
        }
    }
    /**
     * For a successful update the order is verify, acknowledge, validate. For example, with two
     * validly signed purchases both are acknowledged, but only the order id of the first reaches
     * validatePurchase.
     */
    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // response code 0: OK
        if (result.getResponseCode() == 0) {
            // verifyPurchases returns false for a null or empty list, so a success code that comes
            // with no purchases is reported as PURCHASE_INVALID.
            if (verifyPurchases(purchases)) {
                acknowledgePurchases(purchases);
                this.validatePurchase(StoreType.GOOGLE, purchases.get(0).getOrderId());
            } else {
                statusEvents.onNext(new PurchaseResult(R.string.iap_error_purchasing, 112,
                        PurchaseResult.Operation.PURCHASE, PurchaseResult.Status.PURCHASE_INVALID));
            }
        // response code 1: user canceled
        } else if (result.getResponseCode() == 1) {
            Log.i(TAG, "onPurchasesUpdated() - user cancelled the purchase flow - skipping");

            statusEvents.onNext(new PurchaseResult(PurchaseResult.Operation.PURCHASE,
                    PurchaseResult.Status.CANCELED));

        } else {
            // Any other response code is reported to subscribers in the same way as a user cancel.
            Log.w(TAG, "onPurchasesUpdated() got unknown resultCode: " + result.getResponseCode());

            statusEvents.onNext(new PurchaseResult(PurchaseResult.Operation.PURCHASE,
                    PurchaseResult.Status.CANCELED));
        }
    }

    @Override
    public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
        if (result.getResponseCode() == 0 && !skuDetailsList.isEmpty()) {
            skuDetails = skuDetailsList.get(0);
            final ProductInfo info = ProductInfo.fromSkuDetails(skuDetailsList);
            if (info != null) {
                productDetailsSubject.onNext(info);
            } else {
                errorEvents.onNext(new PurchaseResult(R.string.iap_error_inventory_request, result.getResponseCode(),
                        PurchaseResult.Operation.SKU_DETAILS_QUERY, PurchaseResult.Status.ERROR));
            }
        } else {
            Log.e(TAG, "Failed to query inventory: " + result.getResponseCode());
            errorEvents.onNext(new PurchaseResult(R.string.iap_error_inventory_request, result.getResponseCode(),
                    PurchaseResult.Operation.SKU_DETAILS_QUERY, PurchaseResult.Status.ERROR));
        }
    }

    private void startPurchaseFlow(String skuId,
                                   final ProductSpec spec,
                                   final Activity activity) {

        // Disposing the old subscriptions stops subjects left from a previous flow from driving
        // this one.
        if (disposables !=null && !disposables.isDisposed()) {
            disposables.dispose();
        }
        disposables = new CompositeDisposable();

        // The subjects are recreated because an onError, such as the one consumePurchase can send,
        // terminates a subject for good.
        purchasesSubject = PublishSubject.create();
        consumeResults = PublishSubject.create();
        noPurchaseEvents = PublishSubject.create();

        this.skuId = skuId;

        // Each fallback source reports the failure and emits nothing, so after an error the chain
        // ends without passing the error on.
        disposables.add(purchasesSubject
                .doOnNext(purchases -> onPurchasesLoaded(spec, purchases))
                .onErrorResumeNext(observer -> {
                    onPurchaseListError(observer);
                })
                .subscribe());

        disposables.add(consumeResults
                .doOnNext(consumeSku -> onPurchaseTokenConsumed(spec, consumeSku))
                .onErrorResumeNext(observer -> {
                    onConsumeError(observer);
                })
                .subscribe());

        disposables.add(noPurchaseEvents
                .doOnNext(voidObj -> onLaunchRequested(spec, activity, voidObj))
                .onErrorResumeNext(observer -> {
                    onPurchaseFailure(observer);
                })
                .subscribe());

        statusEvents.onNext(new PurchaseResult(PurchaseResult.Operation.PURCHASE,
                PurchaseResult.Status.STARTED));


        // STARTED is emitted before the query, so subscribers see the start even if billing setup
        // then fails.
        queryPurchasesWhenReady();
    }

    /**
     * A null request errors consumeResults, which terminates that stream and triggers
     * onConsumeError through its chain.
     */
    private void consumePurchase(ConsumeParams consume) {
        if (consume == null) {
            consumeResults.onError(new IabException("Error consuming purchase: 172"));
            return;
        }

        // The listener receives the consume outcome and the token; onConsumeResult decides the
        // next step from them.
        final ConsumeResponseListener listener = this::onConsumeResult;

        whenBillingReady(() -> consumeAsync(consume, listener));
    }

    /**
     * Removes the purchase just consumed, then consumes the next owned purchase for the spec's
     * SKU, or launches the billing flow when none is left. Example: pending [A with SKU x, B with
     * SKU y] and spec SKU y: B is consumed, its token comes back, B is removed, A does not match,
     * and noPurchaseEvents fires.
     */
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

    /**
     * The action is not queued. If setup fails, it is dropped and only the setup error is emitted.
     */
    private void whenBillingReady(Runnable onReady) {
        if (billingReady) {
            onReady.run();
        } else{
            startConnection(onReady);
        }
    }

    /**
     * Only the first SKU of each purchase is compared, and the first match in list order wins.
     */
    private Purchase findPurchase(List<Purchase> purchases, ProductSpec spec) {
        for (Purchase purchase : purchases) {
            if (purchase.getSkus().get(0).equals(spec.getSku())) {
                return purchase;
            }
        }
        return null;
    }

    @Override
    protected void onCleared() {
        // The connection is ended and the client reference cleared only when the client is ready.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
        // clear, unlike dispose, leaves the composite usable for later additions.
        disposables.clear();
        super.onCleared();
    }

    @Override
    public ProductSpec getProduct() {
        // Carries the details of the last SKU query, which are null before any query succeeds.
        return new ProductSpec("product", skuDetails);
    }
/**
 * A failed acknowledgement emits an error with a fixed code; success emits nothing.
 */
private void onAcknowledgeResult(BillingResult acknowledgeResult) {
    if (acknowledgeResult.getResponseCode() != 0) {
        errorEvents
                .onNext(new PurchaseResult(R.string.iap_error_purchase_acknowledge,
                        305,
                        PurchaseResult.Operation.PURCHASE,
                        PurchaseResult.Status.ERROR));
    }
}

    @Override
    public void postPurchaseResult(PurchaseResult payload) {
        statusEvents.onNext(payload);
    }

    @Override
    public void launchPurchaseFlow(String skuId, ProductSpec spec, Activity activity) {
        startPurchaseFlow(skuId, spec, activity);
    }

    @Override
    public PublishSubject<PurchaseResult> purchaseResults() {
        return statusEvents;
    }

    @Override
    public void queryProducts(List<String> skuList) {
        querySkuDetails(skuList);
    }

    @Override
    public PublishSubject<ProductInfo> productInfos() {
        return productDetailsSubject;
    }

    @Override
    public PublishSubject<PurchaseResult> purchaseEvents() {
        return errorEvents;
    }

    /**
     * Reached when launching the billing flow throws; it reports CANCELED and then an error with a
     * fixed code.
     */
    private void onPurchaseFailure(Observer observer) {
        statusEvents.onNext(new PurchaseResult(PurchaseResult.Operation.PURCHASE,
                PurchaseResult.Status.CANCELED));
        errorEvents.onNext(new PurchaseResult(R.string.iap_error_purchasing, 303,
                PurchaseResult.Operation.PURCHASE, PurchaseResult.Status.ERROR));
    }

    /**
     * The queried list becomes the working list, and continuePurchase starts from it with no
     * consumed token.
     */
    private void onPurchasesLoaded(ProductSpec spec, List purchases) throws Exception {
        pendingPurchases = purchases;

        continuePurchase(spec, null);
    }

    /**
     * Reached when handling the queried purchase list fails.
     */
    private void onPurchaseListError(Observer observer) {
        statusEvents.onNext(new PurchaseResult(PurchaseResult.Operation.PURCHASE,
                PurchaseResult.Status.CANCELED));
        errorEvents.onNext(new PurchaseResult(R.string.iap_error_consuming, 285,
                PurchaseResult.Operation.PURCHASE, PurchaseResult.Status.ERROR));
    }

    private void onPurchaseTokenConsumed(ProductSpec spec, String consumedSku) throws Exception {
        continuePurchase(spec, consumedSku);
    }

    /**
     * Reached when consumeResults errors, whether from a null request or a failed consume result.
     */
    private void onConsumeError(Observer observer) {
        statusEvents.onNext(new PurchaseResult(PurchaseResult.Operation.PURCHASE,
                PurchaseResult.Status.CANCELED));
        errorEvents.onNext(new PurchaseResult(R.string.iap_error_consuming, 292,
                PurchaseResult.Operation.PURCHASE, PurchaseResult.Status.ERROR));
    }

    /**
     * Goes through the private overload, so the launch waits for a billing connection.
     */
    private void onLaunchRequested(ProductSpec spec, Activity activity, Object voidObj) throws Exception {
        launchPurchaseFlow(spec, activity);
    }

    /**
     * The outcome picks the next step: item not owned goes straight to the launch, OK continues
     * with the returned token, and any other code reports CONSUME CANCELED and errors
     * consumeResults, which in turn leads to onConsumeError.
     */
    private void onConsumeResult(BillingResult consumeResult,
                                 String consumedSku) {
        switch (consumeResult.getResponseCode()) {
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

    private void consumeAsync(ConsumeParams consume, ConsumeResponseListener listener) {
            // Converts the local ConsumeParams into the library's own type, carrying only the
            // purchase token.
            com.android.billingclient.api.ConsumeParams consumeParams =
            com.android.billingclient.api.ConsumeParams.newBuilder()
            .setPurchaseToken(consume.getPurchaseToken())
            .build();

        billingClient.consumeAsync( consumeParams, listener);
    }

    /**
     * The check uses the skuDetails field, but the params use the details from spec. When the
     * field is null, nothing is launched and no result is emitted.
     */
    private void launchBillingFlow(Activity activity, ProductSpec spec) {
        Log.d(TAG, "Launching in-app purchase flow");
        Log.d(TAG, "activity: "+activity);
        if (skuDetails !=null) {
            BillingFlowParams mBillingFlowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(spec.getSkuDetails())
                    .build();

            billingClient.launchBillingFlow(activity, mBillingFlowParams);
        }
    }

    private void queryPurchases() {
        final long time = System.currentTimeMillis();
        // This is a synchronous query of the owned in-app purchases, and its result is handled at
        // once.
        final Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases("inapp");
        onPurchasesQueried(purchasesResult);
    }

    private void querySkuDetailsAsync(SkuDetailsParams params) {
        // Passing this as the listener sends the response to onSkuDetailsResponse.
        billingClient.querySkuDetailsAsync(params, this);
    }


    /**
     * A bad response code is forwarded as the message code of the error result; on success the
     * list goes into purchasesSubject.
     */
    private void onPurchasesQueried(Purchase.PurchasesResult result) {
        if (billingClient == null || result.getResponseCode() != 0) {
            Log.w(TAG, "Billing client was null or result code (" + result.getResponseCode()
                    + ") was bad - quitting");
            errorEvents.onNext(new PurchaseResult(R.string.iap_error_purchase_request, result.getResponseCode(),
                    PurchaseResult.Operation.PURCHASE, PurchaseResult.Status.ERROR));
        } else {
            purchasesSubject.onNext(result.getPurchasesList());
        }
    }


    private void launchPurchaseFlow(final ProductSpec spec, final Activity activity) {
        whenBillingReady(() -> launchBillingFlow(activity, spec));
    }

    private void queryPurchasesWhenReady() {
        whenBillingReady(this::queryPurchases);
    }

    /**
     * Requests details for the given SKUs as in-app products once billing is connected.
     */
    private void querySkuDetails(final List<String> skuList) {
        final SkuDetailsParams params =
                SkuDetailsParams.newBuilder()
                .setSkusList(skuList)
                .setType("inapp")
                .build();


        whenBillingReady(() -> querySkuDetailsAsync(params));
    }

    /**
     * Matches by purchase token, and the last matching entry is the one removed.
     */
    private void removePurchase(String token) {
        Purchase toRemove = null;
        for (Purchase currentPurchase : pendingPurchases) {
            if (currentPurchase.getPurchaseToken().equals(token)) {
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
        // The client calls back on this listener both for setup completion and for later
        // disconnects.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(final BillingResult result) {
                // onReady runs only on a success code; a failure emits a SETUP error that carries
                // the response code.
                if (result.getResponseCode() == 0) {
                    billingReady = true;
                    if (onReady != null) {
                        onReady.run();
                    }
                } else {
                    Log.e(TAG, "Problem setting up in-app billing: " + result.getResponseCode());

                    errorEvents.onNext(new PurchaseResult(R.string.iap_setup_problem, result.getResponseCode(),
                            PurchaseResult.Operation.SETUP, PurchaseResult.Status.ERROR));
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Clearing the flag makes the next whenBillingReady call reconnect before running
                // its action.
                billingReady = false;

                Log.e(TAG, "Problem setting up in-app billing");

                errorEvents.onNext(new PurchaseResult(R.string.iap_setup_problem, 202,
                        PurchaseResult.Operation.SETUP, PurchaseResult.Status.ERROR));
            }
        });

    }
    /**
     * Every purchase must pass signature verification, so a single bad signature rejects the whole
     * list.
     */
    private boolean verifyPurchases(List<Purchase> purchases) {
        if (purchases == null || purchases.isEmpty()) {
            return false;
        }

        for (Purchase purchase : purchases) {
            if (!verifySignature(purchase.getOriginalJson(), purchase.getSignature())) {
                return false;
            }
        }

        return true;
    }
    /**
     * An IOException during verification is logged and treated as an invalid signature.
     */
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
