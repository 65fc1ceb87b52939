package app.di;

import billing.AmazonPurchaseManagerFactory;

import app.tunnel.TunnelManager;
import tunnel.TunnelManagerFactory;

import app.viewmodel.ConnectionManagerFactory;
import app.viewmodel.ConnectionViewModel;
import app.viewmodel.ConnectionViewModelFactory;
import app.viewmodel.ContextFactory;
import app.viewmodel.DnsSettingsViewModel;
import app.viewmodel.DnsSettingsViewModelFactory;
import app.viewmodel.HomeViewModel;
import app.viewmodel.ManagerFactory;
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
import app.vpn.config.ServiceDaoFactory;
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

import network.ServerApi;
import network.SmartDnsFallbackInterceptorFactory;
import network.SmartDnsRestInterface;
import network.VpnFallbackInterceptorFactory;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Root component. Each subcomponent is a non-static inner class so it can read this component's
 * provider fields. Only initialize assigns those fields.
 */
public final class DaggerAppComponent implements AppComponent {
  private final AppModule module;

  private final VPNApp application;

  private s9.a_2<LaunchActivitySubcomponent.Builder> launchActivityBuilderProvider;

  private s9.a_2<SignInActivitySubcomponent.Builder> signInActivityBuilderProvider;

  private s9.a_2<ServiceSelectionActivitySubcomponent.Builder> serviceSelectionBuilderProvider;

  private s9.a_2<HomeActivitySubcomponent.Builder> homeActivityBuilderProvider;

  private s9.a_2<VpnServerListActivitySubcomponent.Builder> vpnServerListBuilderProvider;

  private s9.a_2<SettingsActivitySubcomponent.Builder> settingsBuilderProvider;

  private s9.a_2<InfoActivitySubcomponent.Builder> infoBuilderProvider;

  private s9.a_2<SmartDnsServiceSubcomponent.Builder> smartDnsBuilderProvider;

  private s9.a_2<OrderActivitySubcomponent.Builder> orderBuilderProvider;

  private s9.a_2<SplitTunnelingActivitySubcomponent.Builder> splitTunnelingBuilderProvider;

  private s9.a_2<VPNApp> appProvider;

  private s9.a_2<Context> contextProvider;

  private s9.a_2<OkHttpClient> okHttpClientProvider;

  private s9.a_2<Retrofit> retrofitProvider;

  private s9.a_2<ServerApi> serverApiProvider;

  private s9.a_2<GooglePurchaseManager> billingClientProvider;

  private s9.a_2<AmazonPurchaseManager> iabHelperProvider;

  private s9.a_2<AppDatabase> databaseProvider;

  private s9.a_2<OkHttpClient> apiOkHttpClientProvider;

  private s9.a_2<Retrofit> apiRetrofitProvider;

  private s9.a_2<SmartDnsRestInterface> apiServiceProvider;

  private s9.a_2<ServiceRepository> accountRepositoryProvider;

  private s9.a_2<PrefsStore> preferencesProvider;

  private s9.a_2<AppSettings> vpnRepositoryProvider;

  private s9.a_2<DnsConfigRepository> dnsRepositoryProvider;

  private s9.a_2<ConnectionViewModel> vpnUseCaseProvider;

  private s9.a_2<SignInViewModel> repoUseCaseProvider;

  private s9.a_2<ServiceConfigViewModel> sessionUseCaseProvider;

  private s9.a_2<com.wireguard.android.backend.a_2> wireGuardBackendProvider;

  private s9.a_2<TunnelManager> tunnelManagerProvider;

  private s9.a_2<SplitTunnelAppRepository> databaseRepositoryProvider;

  private s9.a_2<HomeViewModel> authUseCaseProvider;

  private s9.a_2<DnsSettingsViewModel> serverListUseCaseProvider;

  private s9.a_2<ServerListViewModel> splitTunnelUseCaseProvider;

  private s9.a_2<ServiceInfoViewModel> orderUseCaseProvider;

  private s9.a_2<SplitTunnelingViewModel> serviceUseCaseProvider;

  private s9.a_2<Map<Class<? extends ViewModel>, s9.a_2<ViewModel>>> viewModelFactories;

  private s9.a_2<ViewModelFactory> viewModelFactoryProvider;

  /**
   * module and application are kept as fields because context() and createPreferencesStore() still
   * need them after construction.
   */
  private DaggerAppComponent(AppModule module, NetworkModule networkModule,
      VPNApp applicationParam) {
    this.module = module;
    this.application = applicationParam;
    initialize(module, networkModule, applicationParam);

  }

  /**
   * Entry point. setApplication must be called before build().
   */
  public static AppComponent.Builder builder() {
    return new AppComponentBuilderImpl();
  }

  /**
   * Builds a Context on each call instead of going through contextProvider.
   */
  private Context context() {
    return AppContextFactory.provideContext(module, application);
  }

  /**
   * A new dispatching injector on every call. Only class-keyed entries are supplied; the second
   * map is empty.
   */
  private DispatchingAndroidInjector<Object> dispatchingInjector() {
    return DispatchingAndroidInjector_Factory.newInstance(activityInjectors(), ImmutableMap.of());
  }

  /**
   * Order matters. Each provider is assigned before any later line passes it to a factory. Moving
   * a line above one of its inputs would capture a null field.
   */
  private void initialize(final AppModule module, final NetworkModule networkModuleParam,
      final VPNApp applicationParam) {
    // Each builder provider returns a new, stateless builder on every get().
    this.launchActivityBuilderProvider = new s9.a_2<LaunchActivitySubcomponent.Builder>() {
      @Override
      public LaunchActivitySubcomponent.Builder get() {
        return new LaunchActivitySubcomponentBuilder();
      }
    };
    this.signInActivityBuilderProvider = new s9.a_2<SignInActivitySubcomponent.Builder>() {
      @Override
      public SignInActivitySubcomponent.Builder get() {
        return new SignInActivitySubcomponentBuilder();
      }
    };
    this.serviceSelectionBuilderProvider =
        new s9.a_2<ServiceSelectionActivitySubcomponent.Builder>() {
          @Override
          public ServiceSelectionActivitySubcomponent.Builder get() {
            return new ServiceSelectionActivitySubcomponentBuilder();
          }
        };
    this.homeActivityBuilderProvider = new s9.a_2<HomeActivitySubcomponent.Builder>() {
      @Override
      public HomeActivitySubcomponent.Builder get() {
        return new HomeActivitySubcomponentBuilder();
      }
    };
    this.vpnServerListBuilderProvider = new s9.a_2<VpnServerListActivitySubcomponent.Builder>() {
      @Override
      public VpnServerListActivitySubcomponent.Builder get() {
        return new VpnServerListActivitySubcomponentBuilder();
      }
    };
    this.settingsBuilderProvider = new s9.a_2<SettingsActivitySubcomponent.Builder>() {
      @Override
      public SettingsActivitySubcomponent.Builder get() {
        return new SettingsActivitySubcomponentBuilder();
      }
    };
    this.infoBuilderProvider = new s9.a_2<InfoActivitySubcomponent.Builder>() {
      @Override
      public InfoActivitySubcomponent.Builder get() {
        return new InfoActivitySubcomponentBuilder();
      }
    };
    this.smartDnsBuilderProvider = new s9.a_2<SmartDnsServiceSubcomponent.Builder>() {
      @Override
      public SmartDnsServiceSubcomponent.Builder get() {
        return new SmartDnsServiceSubcomponentBuilder();
      }
    };
    this.orderBuilderProvider = new s9.a_2<OrderActivitySubcomponent.Builder>() {
      @Override
      public OrderActivitySubcomponent.Builder get() {
        return new OrderActivitySubcomponentBuilder();
      }
    };
    this.splitTunnelingBuilderProvider =
        new s9.a_2<SplitTunnelingActivitySubcomponent.Builder>() {
          @Override
          public SplitTunnelingActivitySubcomponent.Builder get() {
            return new SplitTunnelingActivitySubcomponentBuilder();
          }
        };
    // These come first because the purchase managers, database, repositories and view models all
    // take contextProvider.
    this.appProvider = h8.e_2.a(applicationParam);
    this.contextProvider = AppContextFactory.create(module, appProvider);
    // Secondary chain: VpnFallbackInterceptor client, then retrofitProvider, then
    // serverApiProvider.
    this.okHttpClientProvider = h8.c_2.a(SecondaryOkHttpClientFactory.create(networkModuleParam, VpnFallbackInterceptorFactory.create()));
    this.retrofitProvider = h8.c_2.a(SecondaryRetrofitFactory.create(networkModuleParam, okHttpClientProvider));
    this.serverApiProvider = h8.c_2.a(ServerApiFactory.create(networkModuleParam, retrofitProvider));
    // Both purchase managers share contextProvider and serverApiProvider, so the secondary chain
    // must already be set.
    this.billingClientProvider = GooglePurchaseManagerFactory.create(contextProvider, serverApiProvider);
    this.iabHelperProvider = AmazonPurchaseManagerFactory.create(contextProvider, serverApiProvider);
    this.databaseProvider = h8.c_2.a(DatabaseFactory.create(module, contextProvider));
    // Primary chain: SmartDnsFallbackInterceptor client, then apiRetrofitProvider, then
    // apiServiceProvider. Its fields share types with the secondary chain, so swapping them
    // compiles without complaint.
    this.apiOkHttpClientProvider = h8.c_2.a(PrimaryOkHttpClientFactory.create(networkModuleParam, SmartDnsFallbackInterceptorFactory.create()));
    this.apiRetrofitProvider = h8.c_2.a(PrimaryRetrofitFactory.create(networkModuleParam, apiOkHttpClientProvider));
    this.apiServiceProvider = h8.c_2.a(ApiServiceFactory.create(networkModuleParam, apiRetrofitProvider));
    // Field names from here on do not match the types they hold; go by the type argument. This one
    // holds ServiceRepository, built from both APIs and the database.
    this.accountRepositoryProvider = ServiceRepositoryFactory.create(contextProvider, databaseProvider, serverApiProvider, apiServiceProvider);
    this.preferencesProvider = PrefsStoreFactory.create(contextProvider);
    // This AppSettings wraps the PrefsStore provider. createVpnRepository builds a separate one.
    this.vpnRepositoryProvider = AppSettingsFactory.create(preferencesProvider);
    // Reads vpnRepositoryProvider, so AppSettings must be assigned on the line above.
    this.dnsRepositoryProvider = h8.c_2.a(DnsConfigRepositoryFactory.create(vpnRepositoryProvider));
    // Holds the ConnectionViewModel provider despite its name.
    this.vpnUseCaseProvider = ConnectionViewModelFactory.create(accountRepositoryProvider, dnsRepositoryProvider);
    this.repoUseCaseProvider = SignInViewModel_Factory.create(accountRepositoryProvider, vpnRepositoryProvider);
    this.sessionUseCaseProvider = ServiceConfigViewModel_Factory.create(contextProvider, dnsRepositoryProvider, accountRepositoryProvider, vpnRepositoryProvider);
    // Assigned just before tunnelManagerProvider, which is built from it.
    this.wireGuardBackendProvider = WireGuardBackendFactory.create(module, contextProvider);
    this.tunnelManagerProvider = h8.c_2.a(TunnelManagerFactory.create(wireGuardBackendProvider));
    this.databaseRepositoryProvider = ServiceDaoFactory.create(databaseProvider);
    // Holds HomeViewModel. This needs tunnelManagerProvider and databaseRepositoryProvider, both
    // assigned just above.
    this.authUseCaseProvider = ManagerFactory.create(contextProvider, dnsRepositoryProvider, accountRepositoryProvider, vpnRepositoryProvider, tunnelManagerProvider, databaseRepositoryProvider);
    // DnsConfigHelperFactory.create() takes no arguments, so it is created inline here.
    this.serverListUseCaseProvider = DnsSettingsViewModelFactory.create(dnsRepositoryProvider, accountRepositoryProvider, vpnRepositoryProvider, DnsConfigHelperFactory.create(), contextProvider, apiServiceProvider);
    this.splitTunnelUseCaseProvider = ServerListViewModelFactory.create(vpnRepositoryProvider, dnsRepositoryProvider);
    this.orderUseCaseProvider = ConnectionManagerFactory.create(contextProvider, dnsRepositoryProvider, accountRepositoryProvider);
    this.serviceUseCaseProvider = ContextFactory.create(contextProvider, databaseRepositoryProvider, vpnRepositoryProvider);
    // The capacity of 10 matches the ten entries. The raw casts let providers of specific types
    // sit in a map of ViewModel providers; the two purchase managers are entered here as well.
    this.viewModelFactories = h8.f_2.<Class<? extends ViewModel>, ViewModel>b(10)
        .c(GooglePurchaseManager.class, (s9.a_2) billingClientProvider)
        .c(AmazonPurchaseManager.class, (s9.a_2) iabHelperProvider)
        .c(ConnectionViewModel.class, (s9.a_2) vpnUseCaseProvider)
        .c(SignInViewModel.class, (s9.a_2) repoUseCaseProvider)
        .c(ServiceConfigViewModel.class, (s9.a_2) sessionUseCaseProvider)
        .c(HomeViewModel.class, (s9.a_2) authUseCaseProvider)
        .c(DnsSettingsViewModel.class, (s9.a_2) serverListUseCaseProvider)
        .c(ServerListViewModel.class, (s9.a_2) splitTunnelUseCaseProvider)
        .c(ServiceInfoViewModel.class, (s9.a_2) orderUseCaseProvider)
        .c(SplitTunnelingViewModel.class, (s9.a_2) serviceUseCaseProvider)
        .b();
    // Every activity injection reads this field. initialize runs in the constructor, so it is set
    // before any inject call.
    this.viewModelFactoryProvider = h8.c_2.a(ViewModelFactoryProvider.create(viewModelFactories));
  }

  /**
   * Gives the app its dispatching injector. Activities and SmartDnsService are later injected
   * through it.
   */
  private VPNApp injectApplication(VPNApp instance) {
    VPNAppMembersInjector.injectAndroidInjector(instance, dispatchingInjector());
    return instance;
  }

  /**
   * Rebuilt on every call. Guava's ImmutableMap builder throws IllegalArgumentException on a
   * repeated key, so each class may appear once. The size hint 10 matches the entries.
   */
  private Map<Class<?>, s9.a_2<AndroidInjector.Factory<?>>> activityInjectors() {
    return ImmutableMap.<Class<?>, s9.a_2<AndroidInjector.Factory<?>>>builderWithExpectedSize(10).put(LaunchActivity.class, (s9.a_2) launchActivityBuilderProvider).put(SignInActivity.class, (s9.a_2) signInActivityBuilderProvider).put(ServiceSelectionActivity.class, (s9.a_2) serviceSelectionBuilderProvider).put(HomeActivity.class, (s9.a_2) homeActivityBuilderProvider).put(VpnServerListActivity.class, (s9.a_2) vpnServerListBuilderProvider).put(SettingsActivity.class, (s9.a_2) settingsBuilderProvider).put(InfoActivity.class, (s9.a_2) infoBuilderProvider).put(SmartDnsService.class, (s9.a_2) smartDnsBuilderProvider).put(OrderActivity.class, (s9.a_2) orderBuilderProvider).put(SplitTunnelingActivity.class, (s9.a_2) splitTunnelingBuilderProvider).build();
  }

  /**
   * A new AppSettings over a new PrefsStore each call, separate from vpnRepositoryProvider.
   */
  private AppSettings createVpnRepository() {
    return new AppSettings(createPreferencesStore());
  }

  private PrefsStore createPreferencesStore() {
    return new PrefsStore(context());
  }

  /**
   * The root component's only injection method. It is given the running VPNApp.
   */
  @Override
  public void inject(VPNApp app) {
    injectApplication(app);
  }

  /**
   * build() creates its own AppModule and NetworkModule, so callers cannot supply modules.
   */
  private static final class AppComponentBuilderImpl implements AppComponent.Builder {
    private VPNApp application;

    @Override
    public AppComponentBuilderImpl setApplication(VPNApp app) {
      // Stores the app. build() uses whichever value was set last.
      this.application = h8.g_2.b(app);
      return this;
    }

    @Override
    public AppComponent build() {
      h8.g_2.a(application, VPNApp.class);
      // New modules on every build(), so two components share no module instance.
      return new DaggerAppComponent(new AppModule(), new NetworkModule(), application);
    }
  }

  /**
   * A non-static inner class, so the subcomponent it creates can reach the outer providers.
   */
  private final class SplitTunnelingActivitySubcomponentBuilder implements SplitTunnelingActivitySubcomponent.Builder {
    @Override
    public SplitTunnelingActivitySubcomponent create(SplitTunnelingActivity activity) {
      h8.g_2.b(activity);
      return new SplitTunnelingActivitySubcomponentImpl(activity);
    }
  }

  private final class SplitTunnelingActivitySubcomponentImpl implements SplitTunnelingActivitySubcomponent {
    /**
     * The activity is not stored. Only the instance passed to inject is filled in.
     */
    private SplitTunnelingActivitySubcomponentImpl(SplitTunnelingActivity activity) {}

    private SplitTunnelingActivity injectSplitTunnelingActivity(SplitTunnelingActivity instance) {
      // viewModelFactoryProvider.get() runs at every injection.
      SplitTunnelingActivityMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(SplitTunnelingActivity activity) {
      injectSplitTunnelingActivity(activity);
    }
  }

  /**
   * Registered under OrderActivity.class. Same shape as the split tunneling builder.
   */
  private final class OrderActivitySubcomponentBuilder implements OrderActivitySubcomponent.Builder {
    @Override
    public OrderActivitySubcomponent create(OrderActivity activity) {
      h8.g_2.b(activity);
      return new OrderActivitySubcomponentImpl(activity);
    }
  }

  private final class OrderActivitySubcomponentImpl implements OrderActivitySubcomponent {
    private OrderActivitySubcomponentImpl(OrderActivity activity) {}

    private OrderActivity injectOrderActivity(OrderActivity instance) {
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
      h8.g_2.b(service);
      return new SmartDnsServiceSubcomponentImpl(service);
    }
  }

  private final class SmartDnsServiceSubcomponentImpl implements SmartDnsServiceSubcomponent {
    private SmartDnsServiceSubcomponentImpl(SmartDnsService service) {}

    /**
     * Injects three members. AppSettings comes from createVpnRepository rather than
     * vpnRepositoryProvider, so each service injection gets its own PrefsStore as well.
     */
    private SmartDnsService injectSmartDnsService(SmartDnsService instance) {
      SmartDnsServiceMembersInjector.injectAppSettings(instance, createVpnRepository());
      // These two come from the shared component providers.
      SmartDnsServiceMembersInjector.injectDnsConfigRepository(instance, dnsRepositoryProvider.get());
      SmartDnsServiceMembersInjector.injectSmartDnsRestInterface(instance, apiServiceProvider.get());
      return instance;
    }

    @Override
    public void inject(SmartDnsService service) {
      injectSmartDnsService(service);
    }
  }

  /**
   * Registered under InfoActivity.class. InfoActivityMembersInjector lives in the injection
   * package, unlike most others.
   */
  private final class InfoActivitySubcomponentBuilder implements InfoActivitySubcomponent.Builder {
    @Override
    public InfoActivitySubcomponent create(InfoActivity activity) {
      h8.g_2.b(activity);
      return new InfoActivitySubcomponentImpl(activity);
    }
  }

  private final class InfoActivitySubcomponentImpl implements InfoActivitySubcomponent {
    private InfoActivitySubcomponentImpl(InfoActivity activity) {}

    private InfoActivity injectInfoActivity(InfoActivity instance) {
      InfoActivityMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(InfoActivity activity) {
      injectInfoActivity(activity);
    }
  }

  /**
   * Registered under SettingsActivity.class. The activity is only passed on, not kept.
   */
  private final class SettingsActivitySubcomponentBuilder implements SettingsActivitySubcomponent.Builder {
    @Override
    public SettingsActivitySubcomponent create(SettingsActivity activity) {
      h8.g_2.b(activity);
      return new SettingsActivitySubcomponentImpl(activity);
    }
  }

  private final class SettingsActivitySubcomponentImpl implements SettingsActivitySubcomponent {
    private SettingsActivitySubcomponentImpl(SettingsActivity activity) {}

    private SettingsActivity injectSettingsActivity(SettingsActivity instance) {
      SettingsActivityMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(SettingsActivity activity) {
      injectSettingsActivity(activity);
    }
  }

  /**
   * Registered under VpnServerListActivity.class. It injects only the view model factory.
   */
  private final class VpnServerListActivitySubcomponentBuilder implements VpnServerListActivitySubcomponent.Builder {
    @Override
    public VpnServerListActivitySubcomponent create(VpnServerListActivity activity) {
      h8.g_2.b(activity);
      return new VpnServerListActivitySubcomponentImpl(activity);
    }
  }

  private final class VpnServerListActivitySubcomponentImpl implements VpnServerListActivitySubcomponent {
    private VpnServerListActivitySubcomponentImpl(VpnServerListActivity activity) {}

    private VpnServerListActivity injectVpnServerListActivity(VpnServerListActivity instance) {
      VpnServerListActivityMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(VpnServerListActivity activity) {
      injectVpnServerListActivity(activity);
    }
  }

  /**
   * Registered under HomeActivity.class. It injects only the view model factory.
   */
  private final class HomeActivitySubcomponentBuilder implements HomeActivitySubcomponent.Builder {
    @Override
    public HomeActivitySubcomponent create(HomeActivity activity) {
      h8.g_2.b(activity);
      return new HomeActivitySubcomponentImpl(activity);
    }
  }

  private final class HomeActivitySubcomponentImpl implements HomeActivitySubcomponent {
    private HomeActivitySubcomponentImpl(HomeActivity activity) {}

    private HomeActivity injectHomeActivity(HomeActivity instance) {
      HomeActivityMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(HomeActivity activity) {
      injectHomeActivity(activity);
    }
  }

  /**
   * Registered under ServiceSelectionActivity.class. It injects only the view model factory.
   */
  private final class ServiceSelectionActivitySubcomponentBuilder implements ServiceSelectionActivitySubcomponent.Builder {
    @Override
    public ServiceSelectionActivitySubcomponent create(ServiceSelectionActivity activity) {
      h8.g_2.b(activity);
      return new ServiceSelectionActivitySubcomponentImpl(activity);
    }
  }

  private final class ServiceSelectionActivitySubcomponentImpl implements ServiceSelectionActivitySubcomponent {
    private ServiceSelectionActivitySubcomponentImpl(ServiceSelectionActivity activity) {}

    private ServiceSelectionActivity injectServiceSelectionActivity(
        ServiceSelectionActivity instance) {
      ServiceSelectionActivityMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(ServiceSelectionActivity activity) {
      injectServiceSelectionActivity(activity);
    }
  }

  /**
   * Registered under SignInActivity.class. It injects only the view model factory.
   */
  private final class SignInActivitySubcomponentBuilder implements SignInActivitySubcomponent.Builder {
    @Override
    public SignInActivitySubcomponent create(SignInActivity activity) {
      h8.g_2.b(activity);
      return new SignInActivitySubcomponentImpl(activity);
    }
  }

  private final class SignInActivitySubcomponentImpl implements SignInActivitySubcomponent {
    private SignInActivitySubcomponentImpl(SignInActivity activity) {}

    private SignInActivity injectSignInActivity(SignInActivity instance) {
      SignInActivityMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(SignInActivity activity) {
      injectSignInActivity(activity);
    }
  }

  /**
   * Registered under LaunchActivity.class. It injects only the view model factory.
   */
  private final class LaunchActivitySubcomponentBuilder implements LaunchActivitySubcomponent.Builder {
    @Override
    public LaunchActivitySubcomponent create(LaunchActivity activity) {
      h8.g_2.b(activity);
      return new LaunchActivitySubcomponentImpl(activity);
    }
  }

  private final class LaunchActivitySubcomponentImpl implements LaunchActivitySubcomponent {
    private LaunchActivitySubcomponentImpl(LaunchActivity activity) {}

    private LaunchActivity injectLaunchActivity(LaunchActivity instance) {
      LaunchActivityMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(LaunchActivity activity) {
      injectLaunchActivity(activity);
    }
  }
}
