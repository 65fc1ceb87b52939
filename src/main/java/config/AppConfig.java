package config;

/**
 * Build-time switches of the app.
 */
public final class AppConfig {

    /**
     * Shows the settings row that chooses between OpenVPN and WireGuard. Without it the stored
     * connection type could not be changed from the app.
     */
    public static final boolean showConnectionType = true;

    private AppConfig() {
    }
}
