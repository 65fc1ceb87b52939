/*
 * Builds the SmartDns Retrofit by passing the client from okHttpClientProvider to
 * NetworkModule.provideSmartDnsRetrofit. In DaggerAppComponent that provider is the primary client
 * chain, and the Retrofit feeds ApiServiceFactory; nothing in the type ties it to that client,
 * since any Provider<OkHttpClient> is accepted.
 */
package app.di;

import dagger.internal.Preconditions;

import app.inject.scope.ScopedFactory;
import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class PrimaryRetrofitFactory implements ScopedFactory<Retrofit> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public PrimaryRetrofitFactory(NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    return provideRetrofit(module, okHttpClientProvider.get());
  }

  public static PrimaryRetrofitFactory create(NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new PrimaryRetrofitFactory(module, okHttpClientProvider);
  }

  public static Retrofit provideRetrofit(NetworkModule instance, OkHttpClient okHttpClient) {
    return Preconditions.checkNotNullFromProvides(instance.provideSmartDnsRetrofit(okHttpClient));
  }
}
