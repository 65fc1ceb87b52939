package app.di;

import network.SmartDnsRestInterface;

import retrofit2.Retrofit;

/**
 * Creates SmartDnsRestInterface. In DaggerAppComponent it receives the Retrofit from
 * PrimaryRetrofitFactory.
 */
public final class ApiServiceFactory implements h8.d_2<SmartDnsRestInterface> {
  private final NetworkModule module;

  private final s9.a_2<Retrofit> retrofitProvider;

  public ApiServiceFactory(NetworkModule module, s9.a_2<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SmartDnsRestInterface get() {
    // The Retrofit is read from the provider at each get(), not at construction.
    return provideApiService(module, retrofitProvider.get());
  }

  public static ApiServiceFactory create(NetworkModule module,
      s9.a_2<Retrofit> retrofitProvider) {
    return new ApiServiceFactory(module, retrofitProvider);
  }

  public static SmartDnsRestInterface provideApiService(NetworkModule instance, Retrofit retrofit) {
    return h8.g_2.e(instance.provideSmartDnsApi(retrofit));
  }
}
