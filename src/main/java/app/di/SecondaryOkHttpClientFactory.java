package app.di;

import network.VpnFallbackInterceptor;

import okhttp3.OkHttpClient;

/**
 * Client for ServerApi traffic, built around VpnFallbackInterceptor by
 * NetworkModule.provideVpnClient. Keep it separate from the primary client.
 */
public final class SecondaryOkHttpClientFactory implements h8.d_2<OkHttpClient> {
  private final NetworkModule module;

  private final s9.a_2<VpnFallbackInterceptor> provider;

  public SecondaryOkHttpClientFactory(NetworkModule module,
      s9.a_2<VpnFallbackInterceptor> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public OkHttpClient get() {
    // The interceptor is fetched from the provider on every get().
    return provideOkHttpClient(module, provider.get());
  }

  public static SecondaryOkHttpClientFactory create(NetworkModule module,
      s9.a_2<VpnFallbackInterceptor> provider) {
    return new SecondaryOkHttpClientFactory(module, provider);
  }

  public static OkHttpClient provideOkHttpClient(NetworkModule instance,
      VpnFallbackInterceptor interceptor) {
    return h8.g_2.e(instance.provideVpnClient(interceptor));
  }
}
