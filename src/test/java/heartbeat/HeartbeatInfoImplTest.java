/*
 * Tests a HeartbeatInfo built through its component factory, and the daily rule HeartbeatStorage
 * applies to SDK tags and to the global heartbeat. The container stub hands out the application
 * context for any requested type. The second test shows that timestamps persist across
 * HeartbeatStorage instances, and the first seeds values through a separate storage that its info
 * object then reports on.
 */
package heartbeat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import app.inject.ComponentContainer;

import heartbeat.HeartbeatInfo.HeartbeatStatus;

import java.util.Collections;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HeartbeatInfoImplTest {
    /**
     * One hour in milliseconds: 60 × 60 × 1000 = 3,600,000.
     */
    private static final long HOUR = 60L * 60 * 1000;

    private final Context context = RuntimeEnvironment.getApplication();

    /** The instance built through getComponent() reports which stored heartbeats are due. */
    @Test
    public void statusFollowsStoredHeartbeats() {
        // get returns the context whatever type is asked for, and setOf returns an empty set.
        ComponentContainer container = new ComponentContainer() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T get(Class<T> anInterface) {
                return (T) context;
            }

            @Override
            public <T> Set<T> setOf(Class<T> anInterface) {
                return Collections.emptySet();
            }
        };
        HeartbeatInfo info = HeartbeatInfoImpl.getComponent().getFactory().create(container);

        // The first check for "a" finds both the tag and the global heartbeat due. A repeat finds
        // neither. "b" is then due only for its own tag, since the global heartbeat was just
        // stored.
        assertEquals(HeartbeatStatus.COMBINED, info.checkHeartbeat("a"));
        assertEquals(HeartbeatStatus.NONE, info.checkHeartbeat("a"));
        assertEquals(HeartbeatStatus.SDK, info.checkHeartbeat("b"));

        // The global heartbeat stored 25 hours ago is due again; tag "c" was stored just now.
        long now = System.currentTimeMillis();
        // commit writes synchronously, so the prefs are empty before the new storage records any
        // timestamp.
        context.getSharedPreferences("HeartbeatStorage", Context.MODE_PRIVATE).edit().clear().commit();
        HeartbeatStorage storage = HeartbeatStorage.create(context);
        storage.checkGlobal(now - 25 * HOUR);
        storage.checkSdk("c", now);
        assertEquals(HeartbeatStatus.GLOBAL, info.checkHeartbeat("c"));
    }

    /** Each tag and the global heartbeat are due once a day, and are stored only when due. */
    @Test
    public void heartbeatIsDueOncePerDay() {
        HeartbeatStorage storage = HeartbeatStorage.create(context);
        long t0 = 1_000_000_000L;

        assertTrue(storage.checkSdk("x", t0));
        assertFalse(storage.checkSdk("x", t0 + 23 * HOUR));
        assertTrue(storage.checkSdk("y", t0 + HOUR));
        // The fresh instance at exactly 24 hours still returns true. The check at +23 h therefore
        // stored nothing, or this check, one hour later, would have returned false. An exact
        // 24-hour gap counts as due.
        assertTrue(HeartbeatStorage.create(context).checkSdk("x", t0 + 24 * HOUR));
        // x was last stored at +24 h, so +47 h is only 23 hours later and not due.
        assertFalse(storage.checkSdk("x", t0 + 47 * HOUR));

        assertTrue(storage.checkGlobal(t0));
        assertFalse(storage.checkGlobal(t0 + 23 * HOUR));
        assertTrue(storage.checkGlobal(t0 + 24 * HOUR));
    }
}
