/*
 * Builds the OkHttpClient for the SmartDns chain: get() takes a SmartDnsFallbackInterceptor from
 * its provider and passes it to NetworkModule.provideSmartDnsClient. DaggerAppComponent wraps this
 * factory in ScopedProvider.provider and feeds it into PrimaryRetrofitFactory.
 */
package app.di;

import dagger.internal.Preconditions;

import app.inject.scope.ScopedFactory;
import javax.inject.Provider;

import network.SmartDnsFallbackInterceptor;

import okhttp3.OkHttpClient;

public final class PrimaryOkHttpClientFactory implements ScopedFactory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<SmartDnsFallbackInterceptor> interceptorProvider;

  public PrimaryOkHttpClientFactory(NetworkModule module,
      Provider<SmartDnsFallbackInterceptor> interceptorProvider) {
    this.module = module;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(module, interceptorProvider.get());
  }

  public static PrimaryOkHttpClientFactory create(NetworkModule module,
      Provider<SmartDnsFallbackInterceptor> interceptorProvider) {
    return new PrimaryOkHttpClientFactory(module, interceptorProvider);
  }

  public static OkHttpClient provideOkHttpClient(NetworkModule instance,
      SmartDnsFallbackInterceptor interceptor) {
    // A null client from the module raises NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideSmartDnsClient(interceptor));
  }
}
