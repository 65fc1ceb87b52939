package com.dalrivex.iab;

import android.content.Context;

import network.ApiClient;

public final class GooglePurchaseManagerFactory implements h8.d_2<GooglePurchaseManager> {
    private final s9.a_2<Context> contextProvider;

    private final s9.a_2<ApiClient> billingProvider;

    public GooglePurchaseManagerFactory(s9.a_2<Context> contextProvider,
            s9.a_2<ApiClient> billingProvider) {

        this.contextProvider = contextProvider;
        this.billingProvider = billingProvider;
    }

    @Override
    public GooglePurchaseManager get() {
        return newInstance(contextProvider.get(), billingProvider.get());
    }

    public static GooglePurchaseManagerFactory create(s9.a_2<Context> contextProvider,
            s9.a_2<ApiClient> billingProvider) {
        return new GooglePurchaseManagerFactory(contextProvider, billingProvider);
    }

    public static GooglePurchaseManager newInstance(Context context, ApiClient apiClient) {
        return new GooglePurchaseManager(context, apiClient);
    }
}
