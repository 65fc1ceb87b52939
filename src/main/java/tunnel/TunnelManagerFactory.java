package tunnel;

import app.inject.scope.ScopedFactory;
import app.tunnel.TunnelManager;

import com.wireguard.android.backend.Backend;

import javax.inject.Provider;

/**
 * Builds a TunnelManager over the backend the provider returns. DaggerAppComponent scopes it, so
 * the app keeps one manager.
 */
public final class TunnelManagerFactory implements ScopedFactory<TunnelManager> {
  private final Provider<Backend> backendProvider;

  public TunnelManagerFactory(Provider<Backend> backendProvider) {
    this.backendProvider = backendProvider;
  }

  @Override
  public TunnelManager get() {
    return newInstance(backendProvider.get());
  }

  public static TunnelManagerFactory create(Provider<Backend> backendProvider) {
    return new TunnelManagerFactory(backendProvider);
  }

  public static TunnelManager newInstance(Backend backend) {
    return new TunnelManager(backend);
  }
}
