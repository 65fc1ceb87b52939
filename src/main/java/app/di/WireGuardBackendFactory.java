/*
 * Supplies the WireGuard Backend: get() reads the Context from contextProvider and passes it, with
 * the AppModule, to provideBackend.
 */
package app.di;

import dagger.internal.Preconditions;

import app.inject.scope.ScopedFactory;
import com.wireguard.android.backend.Backend;
import javax.inject.Provider;

import android.content.Context;

/**
 * DaggerAppComponent uses this factory as it is. Only the TunnelManagerFactory built on top of it
 * goes through ScopedProvider.provider.
 */
public final class WireGuardBackendFactory implements ScopedFactory<Backend> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public WireGuardBackendFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Backend get() {
    // Every get() calls AppModule.provideBackend again; whether that yields a new Backend depends
    // on the module.
    return provideWireGuardBackend(module, contextProvider.get());
  }

  public static WireGuardBackendFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new WireGuardBackendFactory(module, contextProvider);
  }

  public static Backend provideWireGuardBackend(AppModule instance, Context context) {
    // A null Backend from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideBackend(context));
  }
}
