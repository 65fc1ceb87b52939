/*
 * Creates GooglePurchaseManager instances for the scoped injection setup. get pulls a Context and
 * a VpnRestInterface from the stored providers on each call and passes them to newInstance. The
 * static create and newInstance methods offer the same construction without an instance of the
 * factory.
 */
package com.dalrivex.iab;

import app.inject.scope.ScopedFactory;
import javax.inject.Provider;

import android.content.Context;

import network.VpnRestInterface;

public final class GooglePurchaseManagerFactory implements ScopedFactory<GooglePurchaseManager> {
    private final Provider<Context> contextProvider;

    private final Provider<VpnRestInterface> billingProvider;

    public GooglePurchaseManagerFactory(Provider<Context> contextProvider,
            Provider<VpnRestInterface> billingProvider) {

        this.contextProvider = contextProvider;
        this.billingProvider = billingProvider;
    }

    @Override
    public GooglePurchaseManager get() {
        return newInstance(contextProvider.get(), billingProvider.get());
    }

    public static GooglePurchaseManagerFactory create(Provider<Context> contextProvider,
            Provider<VpnRestInterface> billingProvider) {
        return new GooglePurchaseManagerFactory(contextProvider, billingProvider);
    }

    /**
     * Calls the package-private constructor, which is reachable because this factory is in the
     * same package.
     */
    public static GooglePurchaseManager newInstance(Context context, VpnRestInterface apiClient) {
        return new GooglePurchaseManager(context, apiClient);
    }
}
