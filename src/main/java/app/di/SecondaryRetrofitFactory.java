package app.di;

import dagger.internal.Preconditions;

import app.inject.scope.ScopedFactory;
import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Retrofit from provideRetrofit over the secondary client. It is typed exactly like the primary
 * one, so only the field and factory names keep the two apart.
 */
public final class SecondaryRetrofitFactory implements ScopedFactory<Retrofit> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public SecondaryRetrofitFactory(NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    return provideSecondaryRetrofit(module, okHttpClientProvider.get());
  }

  public static SecondaryRetrofitFactory create(NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new SecondaryRetrofitFactory(module, okHttpClientProvider);
  }

  public static Retrofit provideSecondaryRetrofit(NetworkModule instance, OkHttpClient okHttpClient) {
    return Preconditions.checkNotNullFromProvides(instance.provideRetrofit(okHttpClient));
  }
}
