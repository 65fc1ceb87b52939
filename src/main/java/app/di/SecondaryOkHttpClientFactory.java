/*
 * Builds the OkHttpClient for the VPN chain by passing a VpnFallbackInterceptor from its provider
 * to NetworkModule.provideVpnClient. DaggerAppComponent wraps it and hands it to
 * SecondaryRetrofitFactory; it has the same OkHttpClient type as the primary client, so only the
 * factory and field holding each keep them apart.
 */
package app.di;

import dagger.internal.Preconditions;

import app.inject.scope.ScopedFactory;
import javax.inject.Provider;

import network.VpnFallbackInterceptor;

import okhttp3.OkHttpClient;

public final class SecondaryOkHttpClientFactory implements ScopedFactory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<VpnFallbackInterceptor> provider;

  public SecondaryOkHttpClientFactory(NetworkModule module,
      Provider<VpnFallbackInterceptor> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(module, provider.get());
  }

  public static SecondaryOkHttpClientFactory create(NetworkModule module,
      Provider<VpnFallbackInterceptor> provider) {
    return new SecondaryOkHttpClientFactory(module, provider);
  }

  public static OkHttpClient provideOkHttpClient(NetworkModule instance,
      VpnFallbackInterceptor interceptor) {
    return Preconditions.checkNotNullFromProvides(instance.provideVpnClient(interceptor));
  }
}
