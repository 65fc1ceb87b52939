/*
 * Supplies the SmartDns REST interface: get() takes a Retrofit from its provider and has
 * NetworkModule.provideSmartDnsApi build the interface from it. DaggerAppComponent feeds it the
 * primary Retrofit chain and wraps it in ScopedProvider.provider.
 */
package app.di;

import dagger.internal.Preconditions;

import app.inject.scope.ScopedFactory;
import javax.inject.Provider;

import network.SmartDnsRestInterface;

import retrofit2.Retrofit;

public final class ApiServiceFactory implements ScopedFactory<SmartDnsRestInterface> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiServiceFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SmartDnsRestInterface get() {
    return provideApiService(module, retrofitProvider.get());
  }

  public static ApiServiceFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiServiceFactory(module, retrofitProvider);
  }

  public static SmartDnsRestInterface provideApiService(NetworkModule instance, Retrofit retrofit) {
    // checkNotNullFromProvides throws NullPointerException when the module method returns null, so
    // get() either returns an interface or throws.
    return Preconditions.checkNotNullFromProvides(instance.provideSmartDnsApi(retrofit));
  }
}
