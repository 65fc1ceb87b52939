/*
 * Keeps the list of user services in sync with the repository and downloads and stores
 * configuration for the default service. The constructor subscribes to the repository's service
 * stream and feeds serviceDetails on the main thread; loadDefaultService reads that list, picks
 * the default entry and, from which credentials it has, fetches VPN config, smart DNS config or
 * both, replacing the stored copy each time. Each load toggles the inherited loading subject on
 * subscribe and on finish, and the returned Completables do nothing until the caller subscribes.
 */
package app.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import com.dalrivex.data.model.local.ServiceDetails;
import com.dalrivex.data.model.remote.CountryFlag;
import com.dalrivex.data.model.remote.DnsConfigResponse;
import com.dalrivex.data.model.remote.VpnConfigResponse;

import java.util.List;

import androidx.lifecycle.MutableLiveData;

import app.util.FlagImageCache;

import app.vpn.config.AppSettings;
import app.vpn.config.DnsConfigRepository;
import app.vpn.config.ServiceRepository;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;

import app.util.RxSchedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class ServiceConfigViewModel extends BaseViewModel {

  /**
   * Latest service list from the repository; it stays null until the first emission arrives.
   */
  public final MutableLiveData<List<ServiceDetails>> serviceDetails = new MutableLiveData<>();

  /**
   * Holds the service-stream subscription so onCleared can end it.
   */
  private final CompositeDisposable disposables = new CompositeDisposable();
  private final ServiceRepository serviceRepository;
  private final DnsConfigRepository dnsConfigRepository;
  private final Context context;
  private final AppSettings appSettings;

  ServiceConfigViewModel(Context context,
      DnsConfigRepository dnsConfigRepository, ServiceRepository serviceRepository,
      AppSettings appSettings) {
    this.context = context;
    this.dnsConfigRepository = dnsConfigRepository;
    this.serviceRepository = serviceRepository;
    this.appSettings = appSettings;
    // Starts observing in the constructor, so serviceDetails begins filling as soon as the model
    // exists.
    observeServices();
  }

  private void onDnsLoadStarted(Disposable sub) throws Exception {
    loading.onNext(true);
  }

  private void onDnsLoadFinished() throws Exception {
    loading.onNext(false);
  }

  private void clearAndSaveDnsConfig(DnsConfigResponse serviceDetails) throws Exception {
    // Clears before saving so the old DNS config is removed before the new one is written.
    dnsConfigRepository.clearDnsConfig();
    dnsConfigRepository.saveDnsConfig(serviceDetails);
  }

  private CompletableSource saveDnsConfigCompletable(DnsConfigResponse serviceDetails) throws Exception {
    // fromAction defers the clear and save until the chain subscribes to the returned Completable.
    return Completable.fromAction(() -> clearAndSaveDnsConfig(serviceDetails));
  }

  private void onVpnLoadStarted(Disposable sub) throws Exception {
    loading.onNext(true);
  }

  private void onVpnLoadFinished() throws Exception {
    loading.onNext(false);
  }

  private void clearAndSaveVpnConfig(VpnConfigResponse serviceDetails) throws Exception {
    dnsConfigRepository.clearVpnConfig();

    // Runs before saveVpnConfig, so an exception here skips that save.
    saveCountryFlags(serviceDetails.getPackage().getCountryFlags());

    dnsConfigRepository.saveVpnConfig(serviceDetails);
  }

  private CompletableSource saveVpnConfigCompletable(VpnConfigResponse serviceDetails)
      throws Exception {
    return Completable.fromAction(() -> clearAndSaveVpnConfig(serviceDetails));
  }

  private void clearAndSaveDnsConfigBoth(DnsConfigResponse serviceDetails) throws Exception {
    dnsConfigRepository.clearDnsConfig();
    dnsConfigRepository.saveDnsConfig(serviceDetails);
  }

  private CompletableSource saveDnsConfigBothCompletable(
      DnsConfigResponse serviceDetails) throws Exception {
    return Completable.fromAction(() -> clearAndSaveDnsConfigBoth(serviceDetails));
  }

  private void onBothLoadStarted(Disposable sub) throws Exception {
    loading.onNext(true);
  }

  private void onBothLoadFinished() throws Exception {
    loading.onNext(false);
  }

  private void clearAndSaveVpnConfigBoth(VpnConfigResponse serviceDetails) throws Exception {
    dnsConfigRepository.clearVpnConfig();

    saveCountryFlags(serviceDetails.getPackage().getCountryFlags());

    dnsConfigRepository.saveVpnConfig(serviceDetails);
  }

  private CompletableSource saveVpnConfigBothCompletable(VpnConfigResponse serviceDetails)
      throws Exception {
    return Completable.fromAction(() -> clearAndSaveVpnConfigBoth(serviceDetails));
  }

  private Completable loadDnsOnly(ServiceDetails defaultService) {
    // Loading turns on at subscribe and off in doFinally, which runs on success, error or
    // disposal; the last step delivers completion on the io scheduler.
    return serviceRepository.fetchDnsConfig(defaultService)
        .doOnSubscribe(sub -> onDnsLoadStarted(sub))
        .doFinally(() -> onDnsLoadFinished())
        .flatMapCompletable(serviceDetails -> saveDnsConfigCompletable(serviceDetails))
        .observeOn(RxSchedulers.io());
  }

  private Completable loadVpnOnly(ServiceDetails defaultService) {
    return serviceRepository.fetchVpnConfig(defaultService)
        .doOnSubscribe(sub -> onVpnLoadStarted(sub))
        .doFinally(() -> onVpnLoadFinished())
        .flatMapCompletable(serviceDetails -> saveVpnConfigCompletable(serviceDetails))
        .observeOn(RxSchedulers.io());
  }

  private Completable loadBoth(ServiceDetails defaultService) {
    // The VPN and DNS fetch-and-save chains run merged, and the loading hooks sit outside the
    // merge, so loading turns on once and off once, after both end or either fails.
    return serviceRepository.fetchVpnConfig(defaultService)
        .flatMapCompletable(serviceDetails -> saveVpnConfigBothCompletable(serviceDetails))
        .mergeWith(serviceRepository.fetchDnsConfig(defaultService)
            .flatMapCompletable(serviceDetails -> saveDnsConfigBothCompletable(serviceDetails)))
        .doOnSubscribe(sub -> onBothLoadStarted(sub))
        .doFinally(() -> onBothLoadFinished())
        .observeOn(RxSchedulers.io());
  }

  private void observeServices() {
    // LiveData setValue must run on the main thread, hence observeOn(mainThread) before
    // subscribing; errors are only printed, and an error ends this subscription.
    disposables.add(serviceRepository
        .observeServices()
        .observeOn(RxSchedulers.mainThread())
        .subscribe(
            serviceDetails::setValue,
            Throwable::printStackTrace
        ));
  }

  private void saveCountryFlags(List<CountryFlag> countryFlags) {
    // The flag cache is emptied first, so only flags from this response remain; entries with empty
    // flag data are skipped.
    FlagImageCache.clearFlags(context);
    for (CountryFlag countryFlag : countryFlags) {
      if (!TextUtils.isEmpty(countryFlag.getFlagData())) {
        FlagImageCache.saveFlag(context,
            countryFlag.getFlagData(),
            countryFlag.getCode());
      }
    }
  }

  private ServiceDetails findDefaultService() {
    // Returns the first entry marked default, or null when the list is unset or has no default.
    if (serviceDetails.getValue() == null) {
      return null;
    }
    for (ServiceDetails item : serviceDetails.getValue()) {
      if (item.isDefault()) {
        return item;
      }
    }
    return null;
  }

  public Completable loadDefaultService() {
    ServiceDetails defaultService = findDefaultService();
    if (defaultService == null) {
      return Completable.error(new IllegalArgumentException("Can't find default service"));
    }

    // Chooses the load from which credentials are set: password only gives VPN, smart DNS key only
    // gives DNS, and both give both. With neither, the same error as a missing default is
    // returned; errors arrive as failed Completables, not thrown.
    if (!TextUtils.isEmpty(defaultService.getPassword())
        && TextUtils.isEmpty(defaultService.getSmartDnsKey())) {
      return loadVpnOnly(defaultService);
    }
    if (TextUtils.isEmpty(defaultService.getPassword())
        && !TextUtils.isEmpty(defaultService.getSmartDnsKey())) {
      return loadDnsOnly(defaultService);
    }
    if (!TextUtils.isEmpty(defaultService.getPassword())
        && !TextUtils.isEmpty(defaultService.getSmartDnsKey())) {
      return loadBoth(defaultService);
    }
    return Completable.error(new IllegalArgumentException("Can't find default service"));
  }

  public Completable selectService(ServiceDetails serviceDetails) {
    // Selected server name and code are cleared when the chosen service is not the current
    // default, including when no default exists, since equals(null) is false.
    if (!serviceDetails.equals(findDefaultService())) {
      appSettings.clearSelectedServerName();
      appSettings.clearSelectedServerCode();
    }
    return serviceRepository.insertServiceAsync((serviceDetails))
        .observeOn(RxSchedulers.io());
  }

  public Completable clearAll() {
    // andThen starts deleting services only after the DNS clear completes, and skips the delete if
    // that clear fails.
    return dnsConfigRepository.clearAsync()
        .andThen(serviceRepository.deleteAllServicesAsync())
        .observeOn(RxSchedulers.io());
  }

  @Override
  protected void onCleared() {
    // Ends the service-stream subscription started in the constructor.
    disposables.dispose();
    super.onCleared();
  }

  public Completable clearDnsConfig() {
    return dnsConfigRepository.clearAsync()
        .observeOn(RxSchedulers.io());
  }
}
