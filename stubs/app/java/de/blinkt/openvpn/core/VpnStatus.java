package de.blinkt.openvpn.core;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * STAND-IN for the OpenVPN engine's state reporting (the ics-openvpn library is not served here).
 * The engine's state names (CONNECTING, CONNECTED, NOPROCESS, ...) go to every registered listener
 * on the main thread. A new listener is told the current state at once.
 */
public final class VpnStatus {

    /** Receives the engine's state names. */
    public interface StateListener {
        void updateState(String state);
    }

    private static final List<StateListener> listeners = new CopyOnWriteArrayList<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static volatile String lastState = "NOPROCESS";

    private VpnStatus() {
    }

    public static void addStateListener(StateListener listener) {
        listeners.add(listener);
        listener.updateState(lastState);
    }

    public static void removeStateListener(StateListener listener) {
        listeners.remove(listener);
    }

    public static String getLastState() {
        return lastState;
    }

    /** Records the engine's new state and reports it to the listeners on the main thread. */
    public static void updateState(String state) {
        lastState = state;
        mainHandler.post(() -> {
            for (StateListener listener : listeners) {
                listener.updateState(state);
            }
        });
    }
}
