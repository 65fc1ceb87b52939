package app.di;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Retrofit from provideVpnRetrofit over the secondary client. It is typed exactly like the primary
 * one, so only the field and factory names keep the two apart.
 */
public final class SecondaryRetrofitFactory implements h8.d_2<Retrofit> {
  private final NetworkModule module;

  private final s9.a_2<OkHttpClient> okHttpClientProvider;

  public SecondaryRetrofitFactory(NetworkModule module,
      s9.a_2<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    return provideSecondaryRetrofit(module, okHttpClientProvider.get());
  }

  public static SecondaryRetrofitFactory create(NetworkModule module,
      s9.a_2<OkHttpClient> okHttpClientProvider) {
    return new SecondaryRetrofitFactory(module, okHttpClientProvider);
  }

  public static Retrofit provideSecondaryRetrofit(NetworkModule instance, OkHttpClient okHttpClient) {
    return h8.g_2.e(instance.provideVpnRetrofit(okHttpClient));
  }
}
