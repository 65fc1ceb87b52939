package app.di;

import network.SmartDnsFallbackInterceptor;

import okhttp3.OkHttpClient;

/**
 * Client for the SmartDns API, built around SmartDnsFallbackInterceptor. It has the same type as
 * the client from SecondaryOkHttpClientFactory, so mixing the two up still compiles.
 */
public final class PrimaryOkHttpClientFactory implements h8.d_2<OkHttpClient> {
  private final NetworkModule module;

  private final s9.a_2<SmartDnsFallbackInterceptor> interceptorProvider;

  public PrimaryOkHttpClientFactory(NetworkModule module,
      s9.a_2<SmartDnsFallbackInterceptor> interceptorProvider) {
    this.module = module;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(module, interceptorProvider.get());
  }

  public static PrimaryOkHttpClientFactory create(NetworkModule module,
      s9.a_2<SmartDnsFallbackInterceptor> interceptorProvider) {
    return new PrimaryOkHttpClientFactory(module, interceptorProvider);
  }

  /**
   * Static, so a client can be built without a factory instance.
   */
  public static OkHttpClient provideOkHttpClient(NetworkModule instance,
      SmartDnsFallbackInterceptor interceptor) {
    return h8.g_2.e(instance.provideSmartDnsClient(interceptor));
  }
}
