package app.di;

import android.content.Context;

/**
 * DaggerAppComponent uses this factory as it is. Only the TunnelManagerFactory built on top of it
 * goes through h8.c_2.a.
 */
public final class WireGuardBackendFactory implements h8.d_2<com.wireguard.android.backend.a_2> {
  private final AppModule module;

  private final s9.a_2<Context> contextProvider;

  public WireGuardBackendFactory(AppModule module, s9.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public com.wireguard.android.backend.a_2 get() {
    // Each get() asks AppModule.provideBackend for a backend, using the Context current at that
    // moment.
    return provideWireGuardBackend(module, contextProvider.get());
  }

  public static WireGuardBackendFactory create(AppModule module,
      s9.a_2<Context> contextProvider) {
    return new WireGuardBackendFactory(module, contextProvider);
  }

  public static com.wireguard.android.backend.a_2 provideWireGuardBackend(AppModule instance, Context context) {
    return h8.g_2.e(instance.provideBackend(context));
  }
}
