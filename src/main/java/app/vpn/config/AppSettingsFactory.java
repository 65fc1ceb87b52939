package app.vpn.config;

/**
 * Builds a new AppSettings on each get(), and every construction re-runs the removal of the legacy
 * keys.
 */
public final class AppSettingsFactory implements h8.d_2<AppSettings> {
  private final s9.a_2<PrefsStore> p1Provider;

  public AppSettingsFactory(s9.a_2<PrefsStore> p1Provider) {
    this.p1Provider = p1Provider;
  }

  @Override
  public AppSettings get() {
    return newInstance(p1Provider.get());
  }

  public static AppSettingsFactory create(s9.a_2<PrefsStore> p1Provider) {
    return new AppSettingsFactory(p1Provider);
  }

  public static AppSettings newInstance(PrefsStore p1) {
    return new AppSettings(p1);
  }
}
