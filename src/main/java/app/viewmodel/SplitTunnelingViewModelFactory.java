/*
 * Creates a new SplitTunnelingViewModel on every get from context, app repository and settings
 * providers, resolved when get runs rather than when the factory is built.
 */
package app.viewmodel;

import android.content.Context;

import app.inject.scope.ScopedFactory;

import app.vpn.config.AppSettings;
import app.vpn.config.SplitTunnelAppRepository;

import javax.inject.Provider;

public final class SplitTunnelingViewModelFactory implements ScopedFactory<SplitTunnelingViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<SplitTunnelAppRepository> splitTunnelAppRepositoryProvider;

  private final Provider<AppSettings> appSettingsProvider;

  /**
   * Keeps the three providers without calling or checking them; a null one fails only in get.
   */
  public SplitTunnelingViewModelFactory(Provider<Context> contextProvider,
      Provider<SplitTunnelAppRepository> splitTunnelAppRepositoryProvider,
      Provider<AppSettings> appSettingsProvider) {
    this.contextProvider = contextProvider;
    this.splitTunnelAppRepositoryProvider = splitTunnelAppRepositoryProvider;
    this.appSettingsProvider = appSettingsProvider;
  }

  public static SplitTunnelingViewModelFactory create(Provider<Context> contextProvider,
      Provider<SplitTunnelAppRepository> splitTunnelAppRepositoryProvider,
      Provider<AppSettings> appSettingsProvider) {
    return new SplitTunnelingViewModelFactory(contextProvider, splitTunnelAppRepositoryProvider, appSettingsProvider);
  }

  /**
   * Builds the model directly from ready dependencies; get passes freshly resolved values here.
   */
  public static SplitTunnelingViewModel newInstance(Context context,
      SplitTunnelAppRepository splitTunnelAppRepository, AppSettings appSettings) {
    return new SplitTunnelingViewModel(context, splitTunnelAppRepository, appSettings);
  }

  @Override
  public SplitTunnelingViewModel get() {
    // Each provider is called once per get, in argument order.
    return newInstance(contextProvider.get(), splitTunnelAppRepositoryProvider.get(), appSettingsProvider.get());
  }
}
