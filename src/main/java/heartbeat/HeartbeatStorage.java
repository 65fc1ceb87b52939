package heartbeat;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps in SharedPreferences the time of the last SDK heartbeat for each tag and of the last global
 * heartbeat. Each is due once a day: a check answers true when none was stored in the last 24 hours,
 * and then stores the given time.
 */
class HeartbeatStorage {
    private static final String PREFERENCES_NAME = "HeartbeatStorage";
    private static final String GLOBAL_KEY = "global";
    private static final String SDK_KEY_PREFIX = "sdk_";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private final SharedPreferences preferences;

    private HeartbeatStorage(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    static HeartbeatStorage create(Context context) {
        return new HeartbeatStorage(context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE));
    }

    synchronized boolean checkSdk(String tag, long now) {
        return check(SDK_KEY_PREFIX + tag, now);
    }

    synchronized boolean checkGlobal(long now) {
        return check(GLOBAL_KEY, now);
    }

    private boolean check(String key, long now) {
        if (preferences.contains(key) && now - preferences.getLong(key, 0L) < DAY_MILLIS) {
            return false;
        }
        preferences.edit().putLong(key, now).apply();
        return true;
    }
}
