package billing;

import app.inject.scope.ScopedFactory;
import javax.inject.Provider;

import android.content.Context;

import com.dalrivex.iab.AmazonPurchaseManager;

import network.VpnRestInterface;

public final class AmazonPurchaseManagerFactory implements ScopedFactory<AmazonPurchaseManager> {
    private final Provider<Context> contextProvider;

    private final Provider<VpnRestInterface> apiClientProvider;

    public AmazonPurchaseManagerFactory(Provider<Context> contextProvider,
            Provider<VpnRestInterface> apiClientProvider) {

        this.contextProvider = contextProvider;
        this.apiClientProvider = apiClientProvider;
    }

    @Override
    public AmazonPurchaseManager get() {
        return newInstance(contextProvider.get(), apiClientProvider.get());
    }

    public static AmazonPurchaseManagerFactory create(Provider<Context> contextProvider,
            Provider<VpnRestInterface> apiClientProvider) {
        return new AmazonPurchaseManagerFactory(contextProvider, apiClientProvider);
    }

    public static AmazonPurchaseManager newInstance(Context context, VpnRestInterface apiClient) {
        return new AmazonPurchaseManager(context, apiClient);
    }
}
