/*
 * get() fetches the Retrofit from retrofitProvider on every call and has
 * NetworkModule.provideVpnApi build the interface; DaggerAppComponent wraps this factory in
 * ScopedProvider.provider.
 */
package app.di;

import dagger.internal.Preconditions;

import app.inject.scope.ScopedFactory;
import javax.inject.Provider;

import network.VpnRestInterface;

import retrofit2.Retrofit;

/**
 * Creates VpnRestInterface from the secondary Retrofit. Both purchase managers and ServiceRepository
 * consume its output.
 */
public final class ServerApiFactory implements ScopedFactory<VpnRestInterface> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServerApiFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public VpnRestInterface get() {
    return provideServerApi(module, retrofitProvider.get());
  }

  public static ServerApiFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ServerApiFactory(module, retrofitProvider);
  }

  public static VpnRestInterface provideServerApi(NetworkModule instance, Retrofit retrofit) {
    // checkNotNullFromProvides throws NullPointerException when provideVpnApi returns null, so
    // callers of get() receive either an interface or that exception.
    return Preconditions.checkNotNullFromProvides(instance.provideVpnApi(retrofit));
  }
}
