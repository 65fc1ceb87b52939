/*
 * Builds and holds the application's object graph: builder() collects the VPNApp, build() creates
 * AppModule and NetworkModule, and the constructor calls initialize, which assigns every provider
 * field in dependency order. Two network stacks run side by side, the VPN client, Retrofit and
 * VpnRestInterface, and the SmartDns client, Retrofit and SmartDnsRestInterface; with Context,
 * database and settings they feed the repositories, the view-model map and the ViewModelFactory
 * provider. inject(VPNApp) gives the app a DispatchingAndroidInjector whose class-keyed map
 * returns a new subcomponent builder for each of nine activities and SmartDnsService, and those
 * subcomponents inject their targets.
 */
package app.di;

import dagger.internal.MapProviderFactory;

import app.inject.scope.ScopedProvider;

import app.inject.scope.InstanceFactory;

import app.inject.Preconditions;

import com.wireguard.android.backend.Backend;
import javax.inject.Provider;

import billing.AmazonPurchaseManagerFactory;

import app.tunnel.TunnelManager;
import tunnel.TunnelManagerFactory;

import app.viewmodel.ServiceInfoViewModelFactory;
import app.viewmodel.ConnectionViewModel;
import app.viewmodel.ConnectionViewModelFactory;
import app.viewmodel.SplitTunnelingViewModelFactory;
import app.viewmodel.DnsSettingsViewModel;
import app.viewmodel.DnsSettingsViewModelFactory;
import app.viewmodel.HomeViewModel;
import app.viewmodel.HomeViewModelFactory;
import app.viewmodel.ServerListViewModel;
import app.viewmodel.ServerListViewModelFactory;
import app.viewmodel.ServiceConfigViewModel;
import app.viewmodel.ServiceConfigViewModel_Factory;
import app.viewmodel.ServiceInfoViewModel;
import app.viewmodel.SignInViewModel;
import app.viewmodel.SignInViewModel_Factory;
import app.viewmodel.SplitTunnelingViewModel;
import app.viewmodel.ViewModelFactory;
import app.viewmodel.ViewModelFactoryProvider;

import app.vpn.config.AppSettings;
import app.vpn.config.AppSettingsFactory;
import app.vpn.config.DnsConfigHelperFactory;
import app.vpn.config.DnsConfigRepository;
import app.vpn.config.DnsConfigRepositoryFactory;
import app.vpn.config.PrefsStore;
import app.vpn.config.PrefsStoreFactory;
import app.vpn.config.SplitTunnelAppRepositoryFactory;
import app.vpn.config.ServiceRepository;
import app.vpn.config.ServiceRepositoryFactory;
import app.vpn.config.SplitTunnelAppRepository;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import application.VPNAppMembersInjector;

import com.google.common.collect.ImmutableMap;

import com.dalrivex.VPNApp;
import com.dalrivex.data.db.AppDatabase;
import com.dalrivex.iab.AmazonPurchaseManager;
import com.dalrivex.iab.GooglePurchaseManager;
import com.dalrivex.iab.GooglePurchaseManagerFactory;
import com.dalrivex.service.SmartDnsService;
import com.dalrivex.service.SmartDnsServiceMembersInjector;
import com.dalrivex.ui.activity.HomeActivity;
import com.dalrivex.ui.activity.HomeActivityMembersInjector;
import com.dalrivex.ui.activity.InfoActivity;
import com.dalrivex.ui.activity.LaunchActivity;
import com.dalrivex.ui.activity.LaunchActivityMembersInjector;
import com.dalrivex.ui.activity.OrderActivity;
import com.dalrivex.ui.activity.OrderActivityMembersInjector;
import com.dalrivex.ui.activity.ServiceSelectionActivity;
import com.dalrivex.ui.activity.ServiceSelectionActivityMembersInjector;
import com.dalrivex.ui.activity.SettingsActivity;
import com.dalrivex.ui.activity.SettingsActivityMembersInjector;
import com.dalrivex.ui.activity.SignInActivity;
import com.dalrivex.ui.activity.SignInActivityMembersInjector;
import com.dalrivex.ui.activity.SplitTunnelingActivity;
import com.dalrivex.ui.activity.VpnServerListActivity;
import com.dalrivex.ui.activity.VpnServerListActivityMembersInjector;

import injection.InfoActivityMembersInjector;
import injection.SplitTunnelingActivityMembersInjector;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;

import java.util.Map;

import network.VpnRestInterface;
import network.SmartDnsFallbackInterceptorFactory;
import network.SmartDnsRestInterface;
import network.VpnFallbackInterceptorFactory;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerAppComponent implements AppComponent {
  private final AppModule module;

  private final VPNApp application;

  /**
   * The ten builder providers below each return a new subcomponent builder per get();
   * activityInjectors keys them by target class. Only initialize assigns these fields.
   */
  private Provider<LaunchActivitySubcomponent.Builder> launchActivityBuilderProvider;

  private Provider<SignInActivitySubcomponent.Builder> signInActivityBuilderProvider;

  private Provider<ServiceSelectionActivitySubcomponent.Builder> serviceSelectionBuilderProvider;

  private Provider<HomeActivitySubcomponent.Builder> homeActivityBuilderProvider;

  private Provider<VpnServerListActivitySubcomponent.Builder> vpnServerListBuilderProvider;

  private Provider<SettingsActivitySubcomponent.Builder> settingsBuilderProvider;

  private Provider<InfoActivitySubcomponent.Builder> infoBuilderProvider;

  private Provider<SmartDnsServiceSubcomponent.Builder> smartDnsBuilderProvider;

  private Provider<OrderActivitySubcomponent.Builder> orderBuilderProvider;

  private Provider<SplitTunnelingActivitySubcomponent.Builder> splitTunnelingBuilderProvider;

  /**
   * Carries the application from the builder to contextProvider and is read nowhere else.
   */
  private Provider<VPNApp> appProvider;

  /**
   * Shared by the database, preferences, backend, repositories and several view models; context()
   * calls the same module method without going through it.
   */
  private Provider<Context> contextProvider;

  /**
   * VPN-stack client; it has the same OkHttpClient type as smartDnsClientProvider, so swapping the
   * two fields would still compile.
   */
  private Provider<OkHttpClient> vpnClientProvider;

  /**
   * Built only from vpnClientProvider and read only by vpnApiProvider.
   */
  private Provider<Retrofit> vpnRetrofitProvider;

  /**
   * Read by both purchase managers and by ServiceRepository.
   */
  private Provider<VpnRestInterface> vpnApiProvider;

  private Provider<GooglePurchaseManager> googlePurchaseManagerProvider;

  private Provider<AmazonPurchaseManager> amazonPurchaseManagerProvider;

  /**
   * Shared by ServiceRepository and SplitTunnelAppRepository.
   */
  private Provider<AppDatabase> databaseProvider;

  private Provider<OkHttpClient> smartDnsClientProvider;

  /**
   * Built only from smartDnsClientProvider and read only by smartDnsApiProvider.
   */
  private Provider<Retrofit> smartDnsRetrofitProvider;

  /**
   * Read by ServiceRepository and DnsSettingsViewModel, and injected directly into
   * SmartDnsService.
   */
  private Provider<SmartDnsRestInterface> smartDnsApiProvider;

  private Provider<ServiceRepository> serviceRepositoryProvider;

  /**
   * Read only by appSettingsProvider; createPrefsStore builds its PrefsStore without it.
   */
  private Provider<PrefsStore> prefsStoreProvider;

  /**
   * Read by DnsConfigRepository and by the SignIn, ServiceConfig, Home, DnsSettings, ServerList
   * and SplitTunneling view models.
   */
  private Provider<AppSettings> appSettingsProvider;

  /**
   * Read by six view-model providers and by SmartDnsService; the SignIn and SplitTunneling view
   * models do not take it.
   */
  private Provider<DnsConfigRepository> dnsConfigRepositoryProvider;

  private Provider<ConnectionViewModel> connectionViewModelProvider;

  private Provider<SignInViewModel> signInViewModelProvider;

  private Provider<ServiceConfigViewModel> serviceConfigViewModelProvider;

  /**
   * Read only by tunnelManagerProvider.
   */
  private Provider<Backend> wireGuardBackendProvider;

  private Provider<TunnelManager> tunnelManagerProvider;

  private Provider<SplitTunnelAppRepository> splitTunnelAppRepositoryProvider;

  private Provider<HomeViewModel> homeViewModelProvider;

  private Provider<DnsSettingsViewModel> dnsSettingsViewModelProvider;

  private Provider<ServerListViewModel> serverListViewModelProvider;

  private Provider<ServiceInfoViewModel> serviceInfoViewModelProvider;

  private Provider<SplitTunnelingViewModel> splitTunnelingViewModelProvider;

  /**
   * Ten class keys, two of them the purchase managers, each mapped to its provider;
   * ViewModelFactoryProvider is its only reader.
   */
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelFactories;

  /**
   * Every activity subcomponent injects the result of this provider's get().
   */
  private Provider<ViewModelFactory> viewModelFactoryProvider;

  /**
   * module and application are kept as fields because context() and createPrefsStore() still
   * need them after construction.
   */
  private DaggerAppComponent(AppModule module, NetworkModule networkModule,
      VPNApp applicationParam) {
    this.module = module;
    this.application = applicationParam;
    // Runs after both fields are set; initialize works from its own parameters and does not read
    // these two fields.
    initialize(module, networkModule, applicationParam);

  }

  /**
   * Callers chain setApplication and then build(); the builder creates both modules itself, so
   * neither can be passed in from outside.
   */
  public static AppComponent.Builder builder() {
    return new AppComponentBuilderImpl();
  }

  /**
   * Calls AppContextFactory.provideContext with the stored module and application, bypassing
   * contextProvider; createPrefsStore is its only caller.
   */
  private Context context() {
    return AppContextFactory.provideContext(module, application);
  }

  /**
   * Builds a new injector over a newly built class map on each call; the second, string-keyed map
   * is empty, so targets resolve only through the class keys from activityInjectors.
   */
  private DispatchingAndroidInjector<Object> dispatchingInjector() {
    return DispatchingAndroidInjector_Factory.newInstance(activityInjectors(), ImmutableMap.of());
  }

  /**
   * The parameter module shadows the field of the same name; the constructor passes the same
   * object, so both refer to one AppModule. Order matters: each create call receives the current
   * value of the fields it names, so moving a line above the assignment of a field it reads would
   * pass null into that factory.
   */
  private void initialize(final AppModule module, final NetworkModule networkModuleParam,
      final VPNApp applicationParam) {
    // Each anonymous provider returns a new builder on every get(); the builders are inner
    // classes, so they reach this component's providers when they inject.
    this.launchActivityBuilderProvider = new Provider<LaunchActivitySubcomponent.Builder>() {
      @Override
      public LaunchActivitySubcomponent.Builder get() {
        return new LaunchActivitySubcomponentBuilder();
      }
    };
    this.signInActivityBuilderProvider = new Provider<SignInActivitySubcomponent.Builder>() {
      @Override
      public SignInActivitySubcomponent.Builder get() {
        return new SignInActivitySubcomponentBuilder();
      }
    };
    this.serviceSelectionBuilderProvider =
        new Provider<ServiceSelectionActivitySubcomponent.Builder>() {
          @Override
          public ServiceSelectionActivitySubcomponent.Builder get() {
            return new ServiceSelectionActivitySubcomponentBuilder();
          }
        };
    this.homeActivityBuilderProvider = new Provider<HomeActivitySubcomponent.Builder>() {
      @Override
      public HomeActivitySubcomponent.Builder get() {
        return new HomeActivitySubcomponentBuilder();
      }
    };
    this.vpnServerListBuilderProvider = new Provider<VpnServerListActivitySubcomponent.Builder>() {
      @Override
      public VpnServerListActivitySubcomponent.Builder get() {
        return new VpnServerListActivitySubcomponentBuilder();
      }
    };
    this.settingsBuilderProvider = new Provider<SettingsActivitySubcomponent.Builder>() {
      @Override
      public SettingsActivitySubcomponent.Builder get() {
        return new SettingsActivitySubcomponentBuilder();
      }
    };
    this.infoBuilderProvider = new Provider<InfoActivitySubcomponent.Builder>() {
      @Override
      public InfoActivitySubcomponent.Builder get() {
        return new InfoActivitySubcomponentBuilder();
      }
    };
    this.smartDnsBuilderProvider = new Provider<SmartDnsServiceSubcomponent.Builder>() {
      @Override
      public SmartDnsServiceSubcomponent.Builder get() {
        return new SmartDnsServiceSubcomponentBuilder();
      }
    };
    this.orderBuilderProvider = new Provider<OrderActivitySubcomponent.Builder>() {
      @Override
      public OrderActivitySubcomponent.Builder get() {
        return new OrderActivitySubcomponentBuilder();
      }
    };
    this.splitTunnelingBuilderProvider =
        new Provider<SplitTunnelingActivitySubcomponent.Builder>() {
          @Override
          public SplitTunnelingActivitySubcomponent.Builder get() {
            return new SplitTunnelingActivitySubcomponentBuilder();
          }
        };
    // The application from the builder enters the graph here; contextProvider, and through it
    // every Context consumer below, depends on it.
    this.appProvider = InstanceFactory.of(applicationParam);
    this.contextProvider = AppContextFactory.create(module, appProvider);
    // Secondary chain: VpnFallbackInterceptor client, then vpnRetrofitProvider, then
    // vpnApiProvider.
    this.vpnClientProvider = ScopedProvider.provider(SecondaryOkHttpClientFactory.create(networkModuleParam, VpnFallbackInterceptorFactory.create()));
    this.vpnRetrofitProvider = ScopedProvider.provider(SecondaryRetrofitFactory.create(networkModuleParam, vpnClientProvider));
    // Trace: vpnApiProvider.get() runs ServerApiFactory.get(), which asks vpnRetrofitProvider for
    // a Retrofit; that asks vpnClientProvider, whose factory calls NetworkModule.provideVpnClient
    // with an interceptor from VpnFallbackInterceptorFactory, then provideRetrofit wraps the
    // client and provideVpnApi builds the interface.
    this.vpnApiProvider = ScopedProvider.provider(ServerApiFactory.create(networkModuleParam, vpnRetrofitProvider));
    // Both purchase managers share contextProvider and vpnApiProvider, so the secondary chain
    // must already be set.
    this.googlePurchaseManagerProvider = GooglePurchaseManagerFactory.create(contextProvider, vpnApiProvider);
    // Same inputs as the Google manager; neither purchase manager provider is wrapped in
    // ScopedProvider.provider.
    this.amazonPurchaseManagerProvider = AmazonPurchaseManagerFactory.create(contextProvider, vpnApiProvider);
    // Must come before ServiceRepository and SplitTunnelAppRepository, which both take it.
    this.databaseProvider = ScopedProvider.provider(DatabaseFactory.create(module, contextProvider));
    // Primary chain: SmartDnsFallbackInterceptor client, then smartDnsRetrofitProvider, then
    // smartDnsApiProvider.
    this.smartDnsClientProvider = ScopedProvider.provider(PrimaryOkHttpClientFactory.create(networkModuleParam, SmartDnsFallbackInterceptorFactory.create()));
    // Takes smartDnsClientProvider, not vpnClientProvider; passing the other client would still
    // compile because both share a type.
    this.smartDnsRetrofitProvider = ScopedProvider.provider(PrimaryRetrofitFactory.create(networkModuleParam, smartDnsClientProvider));
    // Trace: smartDnsApiProvider.get() reaches ApiServiceFactory.get(), which pulls the primary
    // Retrofit, which pulls the client built by provideSmartDnsClient, and then calls
    // provideSmartDnsApi on that Retrofit.
    this.smartDnsApiProvider = ScopedProvider.provider(ApiServiceFactory.create(networkModuleParam, smartDnsRetrofitProvider));
    // ServiceRepository is built from both APIs and the database.
    this.serviceRepositoryProvider = ServiceRepositoryFactory.create(contextProvider, databaseProvider, vpnApiProvider, smartDnsApiProvider);
    this.prefsStoreProvider = PrefsStoreFactory.create(contextProvider);
    // This AppSettings wraps the PrefsStore provider. createAppSettings builds a separate one.
    this.appSettingsProvider = AppSettingsFactory.create(prefsStoreProvider);
    // Reads appSettingsProvider, so AppSettings must be assigned on the line above.
    this.dnsConfigRepositoryProvider = ScopedProvider.provider(DnsConfigRepositoryFactory.create(appSettingsProvider));
    // From here on the view-model providers are left unwrapped, and each reads only providers
    // assigned above.
    this.connectionViewModelProvider = ConnectionViewModelFactory.create(serviceRepositoryProvider, dnsConfigRepositoryProvider);
    // Uses appSettingsProvider, the provider-based settings, not createAppSettings.
    this.signInViewModelProvider = SignInViewModel_Factory.create(serviceRepositoryProvider, appSettingsProvider);
    this.serviceConfigViewModelProvider = ServiceConfigViewModel_Factory.create(contextProvider, dnsConfigRepositoryProvider, serviceRepositoryProvider, appSettingsProvider);
    this.wireGuardBackendProvider = WireGuardBackendFactory.create(module, contextProvider);
    // The scoped wrapper around the unwrapped backend provider; HomeViewModel is its only reader.
    this.tunnelManagerProvider = ScopedProvider.provider(TunnelManagerFactory.create(wireGuardBackendProvider));
    // Unwrapped; read by HomeViewModel and SplitTunnelingViewModel.
    this.splitTunnelAppRepositoryProvider = SplitTunnelAppRepositoryFactory.create(databaseProvider);
    // HomeViewModel needs tunnelManagerProvider and splitTunnelAppRepositoryProvider, both assigned
    // just above.
    this.homeViewModelProvider = HomeViewModelFactory.create(contextProvider, dnsConfigRepositoryProvider, serviceRepositoryProvider, appSettingsProvider, tunnelManagerProvider, splitTunnelAppRepositoryProvider);
    // DnsConfigHelperFactory.getInstance() takes no arguments, so it is created inline here.
    this.dnsSettingsViewModelProvider = DnsSettingsViewModelFactory.create(dnsConfigRepositoryProvider, serviceRepositoryProvider, appSettingsProvider, DnsConfigHelperFactory.getInstance(), contextProvider, smartDnsApiProvider);
    // Takes no API provider, only settings and DNS configuration.
    this.serverListViewModelProvider = ServerListViewModelFactory.create(appSettingsProvider, dnsConfigRepositoryProvider);
    this.serviceInfoViewModelProvider = ServiceInfoViewModelFactory.create(contextProvider, dnsConfigRepositoryProvider, serviceRepositoryProvider);
    // Reads splitTunnelAppRepositoryProvider, so it has to stay after that assignment.
    this.splitTunnelingViewModelProvider = SplitTunnelingViewModelFactory.create(contextProvider, splitTunnelAppRepositoryProvider, appSettingsProvider);
    // 10 is the expected entry count and matches the ten put calls. The raw Provider casts are
    // needed because Java generics do not treat a Provider of a concrete type as a
    // Provider<ViewModel>. Adding a view model means adding its field, its assignment above and
    // one more put here.
    this.viewModelFactories = (Provider) MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(10)
        .put(GooglePurchaseManager.class, (Provider) googlePurchaseManagerProvider)
        .put(AmazonPurchaseManager.class, (Provider) amazonPurchaseManagerProvider)
        .put(ConnectionViewModel.class, (Provider) connectionViewModelProvider)
        .put(SignInViewModel.class, (Provider) signInViewModelProvider)
        .put(ServiceConfigViewModel.class, (Provider) serviceConfigViewModelProvider)
        .put(HomeViewModel.class, (Provider) homeViewModelProvider)
        .put(DnsSettingsViewModel.class, (Provider) dnsSettingsViewModelProvider)
        .put(ServerListViewModel.class, (Provider) serverListViewModelProvider)
        .put(ServiceInfoViewModel.class, (Provider) serviceInfoViewModelProvider)
        .put(SplitTunnelingViewModel.class, (Provider) splitTunnelingViewModelProvider)
        .build();
    // ViewModelFactoryProvider receives the map provider rather than a built map; activities reach
    // the result through viewModelFactoryProvider.get().
    this.viewModelFactoryProvider = ScopedProvider.provider(ViewModelFactoryProvider.create(viewModelFactories));
  }

  /**
   * Sets the app's AndroidInjector to a freshly built DispatchingAndroidInjector and returns the
   * same instance.
   */
  private VPNApp injectApplication(VPNApp instance) {
    VPNAppMembersInjector.injectAndroidInjector(instance, dispatchingInjector());
    return instance;
  }

  /**
   * Ten class keys, one per builder provider, including SmartDnsService; the map is rebuilt on
   * every call. Example: a lookup for HomeActivity.class yields homeActivityBuilderProvider, whose
   * get() returns a new HomeActivitySubcomponentBuilder. The raw casts are needed because a
   * Provider of a concrete Builder is not a subtype of Provider<AndroidInjector.Factory<?>>.
   */
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> activityInjectors() {
    return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>builderWithExpectedSize(10).put(LaunchActivity.class, (Provider) launchActivityBuilderProvider).put(SignInActivity.class, (Provider) signInActivityBuilderProvider).put(ServiceSelectionActivity.class, (Provider) serviceSelectionBuilderProvider).put(HomeActivity.class, (Provider) homeActivityBuilderProvider).put(VpnServerListActivity.class, (Provider) vpnServerListBuilderProvider).put(SettingsActivity.class, (Provider) settingsBuilderProvider).put(InfoActivity.class, (Provider) infoBuilderProvider).put(SmartDnsService.class, (Provider) smartDnsBuilderProvider).put(OrderActivity.class, (Provider) orderBuilderProvider).put(SplitTunnelingActivity.class, (Provider) splitTunnelingBuilderProvider).build();
  }

  /**
   * A new AppSettings over a new PrefsStore each call, separate from appSettingsProvider.
   */
  private AppSettings createAppSettings() {
    return new AppSettings(createPrefsStore());
  }

  private PrefsStore createPrefsStore() {
    // Goes through context(), so this PrefsStore is built outside the provider graph.
    return new PrefsStore(context());
  }

  @Override
  public void inject(VPNApp app) {
    // Only the VPNApp is injected here; activities and SmartDnsService are injected through the
    // AndroidInjector set on it.
    injectApplication(app);
  }

  /**
   * Holds the VPNApp until build(); setApplication returns this so calls can chain.
   */
  private static final class AppComponentBuilderImpl implements AppComponent.Builder {
    private VPNApp application;

    @Override
    public AppComponentBuilderImpl setApplication(VPNApp app) {
      this.application = Preconditions.checkNotNull(app);
      return this;
    }

    @Override
    public AppComponent build() {
      // Throws IllegalStateException when setApplication was never called and application is still
      // null.
      dagger.internal.Preconditions.checkBuilderRequirement(application, VPNApp.class);
      // Both modules are created anew on each build(); only the application comes from the caller.
      return new DaggerAppComponent(new AppModule(), new NetworkModule(), application);
    }
  }

  /**
   * The activity goes through Preconditions.checkNotNull and then to a constructor that discards
   * it.
   */
  private final class SplitTunnelingActivitySubcomponentBuilder implements SplitTunnelingActivitySubcomponent.Builder {
    @Override
    public SplitTunnelingActivitySubcomponent create(SplitTunnelingActivity activity) {
      Preconditions.checkNotNull(activity);
      return new SplitTunnelingActivitySubcomponentImpl(activity);
    }
  }

  private final class SplitTunnelingActivitySubcomponentImpl implements SplitTunnelingActivitySubcomponent {
    /**
     * The activity is not stored; only the instance later passed to inject gets populated.
     */
    private SplitTunnelingActivitySubcomponentImpl(SplitTunnelingActivity activity) {}

    private SplitTunnelingActivity injectSplitTunnelingActivity(SplitTunnelingActivity instance) {
      // Each injection calls viewModelFactoryProvider.get(), so the activity gets whatever that
      // wrapped provider returns.
      SplitTunnelingActivityMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(SplitTunnelingActivity activity) {
      injectSplitTunnelingActivity(activity);
    }
  }

  private final class OrderActivitySubcomponentBuilder implements OrderActivitySubcomponent.Builder {
    @Override
    public OrderActivitySubcomponent create(OrderActivity activity) {
      Preconditions.checkNotNull(activity);
      return new OrderActivitySubcomponentImpl(activity);
    }
  }

  private final class OrderActivitySubcomponentImpl implements OrderActivitySubcomponent {
    /**
     * Ignores its argument, like every subcomponent constructor in this class.
     */
    private OrderActivitySubcomponentImpl(OrderActivity activity) {}

    private OrderActivity injectOrderActivity(OrderActivity instance) {
      // Same single member as the other activities: the ViewModelFactory.
      OrderActivityMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(OrderActivity activity) {
      injectOrderActivity(activity);
    }
  }

  private final class SmartDnsServiceSubcomponentBuilder implements SmartDnsServiceSubcomponent.Builder {
    @Override
    public SmartDnsServiceSubcomponent create(SmartDnsService service) {
      Preconditions.checkNotNull(service);
      return new SmartDnsServiceSubcomponentImpl(service);
    }
  }

  private final class SmartDnsServiceSubcomponentImpl implements SmartDnsServiceSubcomponent {
    /**
     * The service is not stored; inject populates the instance it receives.
     */
    private SmartDnsServiceSubcomponentImpl(SmartDnsService service) {}

    /**
     * Injects three members. AppSettings comes from createAppSettings rather than
     * appSettingsProvider, so each service injection gets its own PrefsStore as well.
     */
    private SmartDnsService injectSmartDnsService(SmartDnsService instance) {
      SmartDnsServiceMembersInjector.injectAppSettings(instance, createAppSettings());
      // The same DnsConfigRepository provider the view models read, unlike the AppSettings above.
      SmartDnsServiceMembersInjector.injectDnsConfigRepository(instance, dnsConfigRepositoryProvider.get());
      // The service gets the SmartDns interface from the primary chain and is not given
      // VpnRestInterface.
      SmartDnsServiceMembersInjector.injectSmartDnsRestInterface(instance, smartDnsApiProvider.get());
      return instance;
    }

    @Override
    public void inject(SmartDnsService service) {
      injectSmartDnsService(service);
    }
  }

  private final class InfoActivitySubcomponentBuilder implements InfoActivitySubcomponent.Builder {
    @Override
    public InfoActivitySubcomponent create(InfoActivity activity) {
      Preconditions.checkNotNull(activity);
      return new InfoActivitySubcomponentImpl(activity);
    }
  }

  private final class InfoActivitySubcomponentImpl implements InfoActivitySubcomponent {
    private InfoActivitySubcomponentImpl(InfoActivity activity) {}

    private InfoActivity injectInfoActivity(InfoActivity instance) {
      // Injects only the ViewModelFactory.
      InfoActivityMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(InfoActivity activity) {
      injectInfoActivity(activity);
    }
  }

  private final class SettingsActivitySubcomponentBuilder implements SettingsActivitySubcomponent.Builder {
    @Override
    public SettingsActivitySubcomponent create(SettingsActivity activity) {
      Preconditions.checkNotNull(activity);
      return new SettingsActivitySubcomponentImpl(activity);
    }
  }

  private final class SettingsActivitySubcomponentImpl implements SettingsActivitySubcomponent {
    private SettingsActivitySubcomponentImpl(SettingsActivity activity) {}

    private SettingsActivity injectSettingsActivity(SettingsActivity instance) {
      // Injects only the ViewModelFactory.
      SettingsActivityMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(SettingsActivity activity) {
      injectSettingsActivity(activity);
    }
  }

  private final class VpnServerListActivitySubcomponentBuilder implements VpnServerListActivitySubcomponent.Builder {
    @Override
    public VpnServerListActivitySubcomponent create(VpnServerListActivity activity) {
      Preconditions.checkNotNull(activity);
      return new VpnServerListActivitySubcomponentImpl(activity);
    }
  }

  private final class VpnServerListActivitySubcomponentImpl implements VpnServerListActivitySubcomponent {
    private VpnServerListActivitySubcomponentImpl(VpnServerListActivity activity) {}

    private VpnServerListActivity injectVpnServerListActivity(VpnServerListActivity instance) {
      // Injects only the ViewModelFactory.
      VpnServerListActivityMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(VpnServerListActivity activity) {
      injectVpnServerListActivity(activity);
    }
  }

  private final class HomeActivitySubcomponentBuilder implements HomeActivitySubcomponent.Builder {
    @Override
    public HomeActivitySubcomponent create(HomeActivity activity) {
      Preconditions.checkNotNull(activity);
      return new HomeActivitySubcomponentImpl(activity);
    }
  }

  private final class HomeActivitySubcomponentImpl implements HomeActivitySubcomponent {
    private HomeActivitySubcomponentImpl(HomeActivity activity) {}

    private HomeActivity injectHomeActivity(HomeActivity instance) {
      // Injects only the ViewModelFactory.
      HomeActivityMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(HomeActivity activity) {
      injectHomeActivity(activity);
    }
  }

  private final class ServiceSelectionActivitySubcomponentBuilder implements ServiceSelectionActivitySubcomponent.Builder {
    @Override
    public ServiceSelectionActivitySubcomponent create(ServiceSelectionActivity activity) {
      Preconditions.checkNotNull(activity);
      return new ServiceSelectionActivitySubcomponentImpl(activity);
    }
  }

  private final class ServiceSelectionActivitySubcomponentImpl implements ServiceSelectionActivitySubcomponent {
    private ServiceSelectionActivitySubcomponentImpl(ServiceSelectionActivity activity) {}

    private ServiceSelectionActivity injectServiceSelectionActivity(
        ServiceSelectionActivity instance) {
      // Injects only the ViewModelFactory.
      ServiceSelectionActivityMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(ServiceSelectionActivity activity) {
      injectServiceSelectionActivity(activity);
    }
  }

  private final class SignInActivitySubcomponentBuilder implements SignInActivitySubcomponent.Builder {
    @Override
    public SignInActivitySubcomponent create(SignInActivity activity) {
      Preconditions.checkNotNull(activity);
      return new SignInActivitySubcomponentImpl(activity);
    }
  }

  private final class SignInActivitySubcomponentImpl implements SignInActivitySubcomponent {
    private SignInActivitySubcomponentImpl(SignInActivity activity) {}

    private SignInActivity injectSignInActivity(SignInActivity instance) {
      // Injects only the ViewModelFactory.
      SignInActivityMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(SignInActivity activity) {
      injectSignInActivity(activity);
    }
  }

  private final class LaunchActivitySubcomponentBuilder implements LaunchActivitySubcomponent.Builder {
    @Override
    public LaunchActivitySubcomponent create(LaunchActivity activity) {
      Preconditions.checkNotNull(activity);
      return new LaunchActivitySubcomponentImpl(activity);
    }
  }

  private final class LaunchActivitySubcomponentImpl implements LaunchActivitySubcomponent {
    private LaunchActivitySubcomponentImpl(LaunchActivity activity) {}

    private LaunchActivity injectLaunchActivity(LaunchActivity instance) {
      // Injects only the ViewModelFactory.
      LaunchActivityMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(LaunchActivity activity) {
      injectLaunchActivity(activity);
    }
  }
}
