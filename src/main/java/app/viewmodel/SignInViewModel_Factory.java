/*
 * Creates a new SignInViewModel on each get, calling the repository and settings providers at that
 * moment.
 */
package app.viewmodel;

import app.inject.scope.ScopedFactory;

import app.vpn.config.AppSettings;
import app.vpn.config.ServiceRepository;

import javax.inject.Provider;

public final class SignInViewModel_Factory implements ScopedFactory<SignInViewModel> {
  private final Provider<ServiceRepository> serviceRepositoryProvider;

  private final Provider<AppSettings> appSettingsProvider;

  /**
   * Stores the providers uncalled; nothing resolves until get.
   */
  public SignInViewModel_Factory(Provider<ServiceRepository> serviceRepositoryProvider,
      Provider<AppSettings> appSettingsProvider) {
    this.serviceRepositoryProvider = serviceRepositoryProvider;
    this.appSettingsProvider = appSettingsProvider;
  }

  public static SignInViewModel_Factory create(
      Provider<ServiceRepository> serviceRepositoryProvider,
      Provider<AppSettings> appSettingsProvider) {
    return new SignInViewModel_Factory(serviceRepositoryProvider, appSettingsProvider);
  }

  /**
   * Kept in this package because SignInViewModel's constructor is package-private.
   */
  public static SignInViewModel newInstance(ServiceRepository serviceRepository,
      AppSettings appSettings) {
    return new SignInViewModel(serviceRepository, appSettings);
  }

  @Override
  public SignInViewModel get() {
    // The repository provider is called before the settings provider, once each per get.
    return newInstance(serviceRepositoryProvider.get(), appSettingsProvider.get());
  }
}
