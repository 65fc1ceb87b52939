package standin;

import android.content.Context;

import com.wireguard.android.backend.Statistics;
import com.wireguard.android.backend.Tunnel;
import com.wireguard.config.Config;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * STAND-IN for the device part of the WireGuard backend: the real GoBackend needs Android's native
 * wg-go library and the VPN device, which this host lacks. This Robolectric shadow replaces only
 * GoBackend; Config, Interface and Tunnel stay the real library's. It keeps each tunnel's state
 * (one tunnel up at a time, as on a device) and reports every change to the tunnel through
 * onStateChange. {@link #drop(String)} simulates the device losing a tunnel.
 * Registered for every run in src/test/resources/robolectric.properties.
 */
@Implements(className = "com.wireguard.android.backend.GoBackend", isInAndroidSdk = false)
public class ShadowGoBackend {

    private static final Map<String, Tunnel> tunnels = new LinkedHashMap<>();
    private static final Map<String, Tunnel.State> states = new LinkedHashMap<>();
    private static final Map<String, Config> configs = new LinkedHashMap<>();

    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    public Set<String> getRunningTunnelNames() {
        synchronized (tunnels) {
            Set<String> running = new LinkedHashSet<>();
            for (Map.Entry<String, Tunnel.State> entry : states.entrySet()) {
                if (entry.getValue() == Tunnel.State.UP) {
                    running.add(entry.getKey());
                }
            }
            return running;
        }
    }

    @Implementation
    public Tunnel.State getState(Tunnel tunnel) {
        return stateOf(tunnel.getName());
    }

    @Implementation
    public Statistics getStatistics(Tunnel tunnel) throws Exception {
        return Statistics.class.getDeclaredConstructor().newInstance();
    }

    @Implementation
    public String getVersion() {
        return "stand-in";
    }

    @Implementation
    public boolean isAlwaysOn() {
        return false;
    }

    @Implementation
    public boolean isLockdownEnabled() {
        return false;
    }

    @Implementation
    public Tunnel.State setState(Tunnel tunnel, Tunnel.State state, Config config) throws Exception {
        String name = tunnel.getName();
        Tunnel.State current = stateOf(name);
        if (state == Tunnel.State.TOGGLE) {
            state = current == Tunnel.State.UP ? Tunnel.State.DOWN : Tunnel.State.UP;
        }
        if (state == Tunnel.State.UP) {
            if (config == null) {
                throw new NullPointerException("No config for tunnel " + name);
            }
            // One tunnel at a time: another one that is up goes down first.
            for (String other : getRunningTunnelNames()) {
                if (!other.equals(name)) {
                    change(other, Tunnel.State.DOWN);
                }
            }
            synchronized (tunnels) {
                configs.put(name, config);
            }
        }
        synchronized (tunnels) {
            tunnels.put(name, tunnel);
        }
        change(name, state);
        return state;
    }

    /** The state this backend keeps for the named tunnel (DOWN when unknown). */
    public static Tunnel.State stateOf(String name) {
        synchronized (tunnels) {
            Tunnel.State state = states.get(name);
            return state == null ? Tunnel.State.DOWN : state;
        }
    }

    /** The config the named tunnel was last brought up with, or null. */
    public static Config configOf(String name) {
        synchronized (tunnels) {
            return configs.get(name);
        }
    }

    /** The device loses the named tunnel: it goes down without being asked to. */
    public static void drop(String name) {
        change(name, Tunnel.State.DOWN);
    }

    private static void change(String name, Tunnel.State state) {
        Tunnel tunnel;
        synchronized (tunnels) {
            states.put(name, state);
            tunnel = tunnels.get(name);
        }
        if (tunnel != null) {
            tunnel.onStateChange(state);
        }
    }

    @Resetter
    public static void reset() {
        synchronized (tunnels) {
            tunnels.clear();
            states.clear();
            configs.clear();
        }
    }
}
