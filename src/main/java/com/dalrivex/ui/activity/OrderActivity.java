/*
 * Drives a screen that buys one product. onCreate picks a billing view model class by installer,
 * subscribes to its product, result and event streams, and starts a product query. From then on
 * those streams update the views through showProduct and showResult. The order button launches the
 * purchase flow. After an error, failedOperation records which step the retry button repeats.
 */
package com.dalrivex.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import app.databinding.ActivityOrderBinding;
import app.util.RxSchedulers;
import app.viewmodel.BillingViewModel;
import app.viewmodel.ViewModelFactory;

import cactusvpn.app.R;

import com.dalrivex.iab.AmazonPurchaseManager;
import com.dalrivex.iab.GooglePurchaseManager;
import com.dalrivex.iab.PurchaseResult;

import java.util.Collections;

import dagger.android.AndroidInjection;
import io.reactivex.disposables.CompositeDisposable;

import product.ProductInfo;

/**
 * Orders the VPN plan through the store the app was installed from: the Amazon appstore's
 * purchase manager when it installed the app, Google Play's otherwise. Shows the product's price,
 * the purchase's progress and each result the purchase manager reports.
 */
public class OrderActivity extends BaseActivity {

    /** The installer package name of the Amazon appstore. */
    private static final String AMAZON_APPSTORE = "com.amazon.venezia";

    /**
     * Set by the members injector before super.onCreate and used once, to build the view model.
     */
    ViewModelFactory viewModelFactory;

    private BillingViewModel viewModel;
    private ActivityOrderBinding binding;
    /**
     * Null until an error result arrives, so a retry before any error queries the product again.
     */
    private PurchaseResult.Operation failedOperation;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public static Intent createIntent(Context context) {
        return new Intent(context, OrderActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setToolbarMode(ToolbarMode.NONE);
        binding = ActivityOrderBinding.inflate(getLayoutInflater(), getContentContainer(), true);

        // Each billing view model class gets its own instance from the provider, keyed by the
        // class chosen here.
        Class<? extends BillingViewModel> managerClass = isAmazonStore()
                ? AmazonPurchaseManager.class : GooglePurchaseManager.class;
        viewModel = new ViewModelProvider(this, viewModelFactory).get(managerClass);

        // Subscribed for the screen's whole life: a result can arrive while the store's own
        // purchase screen covers this one.
        disposables.add(viewModel.productInfos()
                .observeOn(RxSchedulers.mainThread())
                .subscribe(this::showProduct));
        disposables.add(viewModel.purchaseResults()
                .observeOn(RxSchedulers.mainThread())
                .subscribe(this::showResult));
        // Results and events share one handler, so both kinds of report update the views the same
        // way.
        disposables.add(viewModel.purchaseEvents()
                .observeOn(RxSchedulers.mainThread())
                .subscribe(this::showResult));

        binding.orderButton.setOnClickListener(v -> order());
        binding.retryButton.setOnClickListener(v -> retry());
        binding.backButton.setOnClickListener(v -> finish());

        // Shows the progress overlay until the product stream delivers a ProductInfo or an error
        // result hides it.
        loadProduct();
    }

    @Override
    protected void onDestroy() {
        // Ends all three subscriptions, so no result touches the binding after the screen is gone.
        disposables.clear();
        super.onDestroy();
    }

    /**
     * When the installer is unknown and the call returns null, equals gives false and Google Play
     * is used.
     */
    private boolean isAmazonStore() {
        return AMAZON_APPSTORE.equals(getPackageManager().getInstallerPackageName(getPackageName()));
    }

    private String productSku() {
        return getString(R.string.iap_product_sku);
    }

    private void loadProduct() {
        showProgress(true);
        viewModel.queryProducts(Collections.singletonList(productSku()));
    }

    private void order() {
        // Passes the product the view model currently holds, which stays unset until the query has
        // delivered one.
        viewModel.launchPurchaseFlow(productSku(), viewModel.getProduct(), this);
    }

    /**
     * Repeats what failed: the purchase, or else the product query.
     */
    private void retry() {
        // An error from either PURCHASE or CONSUME repeats the whole order. Any other source, or
        // none, reloads the product.
        if (failedOperation == PurchaseResult.Operation.PURCHASE
                || failedOperation == PurchaseResult.Operation.CONSUME) {
            order();
        } else {
            loadProduct();
        }
    }

    private void showProduct(ProductInfo info) {
        showProgress(false);
        binding.price.setText(info.getPrice());
        binding.info.setText(info.getTitle());
    }

    private void showResult(PurchaseResult result) {
        switch (result.getStatus()) {
            // Showing progress also hides the retry button left over from an earlier error.
            case STARTED:
                showProgress(true);
                break;
            case OK:
                showProgress(false);
                binding.info.setText(R.string.iap_purchase_success);
                break;
            case CANCELED:
                showProgress(false);
                binding.info.setText(R.string.iap_purchase_canceled);
                break;
            case PURCHASE_INVALID:
            case ERROR:
                showProgress(false);
                binding.info.setText(errorMessage(result));
                // Only the error cases record a source, so a later OK or CANCELED leaves the last
                // failed step in place.
                failedOperation = result.getSource();
                binding.retryButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    private String errorMessage(PurchaseResult result) {
        String message = getString(result.getMessageRes());
        // A code of -1 means the message has no code. For example, code 7 instead gives
        // iap_error_with_code formatted with the message and 7.
        if (result.getMessageCode() == -1) {
            return message;
        }
        return getString(R.string.iap_error_with_code, message, result.getMessageCode());
    }

    /**
     * Hiding the overlay leaves the retry button as it was. Only an error result makes it visible.
     */
    private void showProgress(boolean show) {
        binding.hideView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            binding.retryButton.setVisibility(View.GONE);
        }
    }
}
