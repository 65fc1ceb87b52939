package app.di;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Retrofit from provideSmartDnsRetrofit. DaggerAppComponent pairs it with
 * PrimaryOkHttpClientFactory, and it feeds ApiServiceFactory.
 */
public final class PrimaryRetrofitFactory implements h8.d_2<Retrofit> {
  private final NetworkModule module;

  private final s9.a_2<OkHttpClient> okHttpClientProvider;

  public PrimaryRetrofitFactory(NetworkModule module,
      s9.a_2<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    return provideRetrofit(module, okHttpClientProvider.get());
  }

  public static PrimaryRetrofitFactory create(NetworkModule module,
      s9.a_2<OkHttpClient> okHttpClientProvider) {
    return new PrimaryRetrofitFactory(module, okHttpClientProvider);
  }

  /**
   * Static entry that DaggerAppComponent does not call directly; it goes through create().
   */
  public static Retrofit provideRetrofit(NetworkModule instance, OkHttpClient okHttpClient) {
    return h8.g_2.e(instance.provideSmartDnsRetrofit(okHttpClient));
  }
}
