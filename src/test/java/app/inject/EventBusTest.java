/*
 * Tests EventBus delivery: a new bus holds posted events until drainPendingEvents() opens it.
 * Executors that log before running their task show which executor each delivery went through.
 */
package app.inject;

import static org.junit.Assert.assertEquals;

import events.Event;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;

public class EventBusTest {

    /** Events posted before drainPendingEvents() are held, then replayed in order; later ones go out at once. */
    @Test
    public void pendingEventsAreReplayedInOrderOnDrain() {
        List<Object> got = new ArrayList<>();
        // Runnable::run delivers on the posting thread, so got can be checked right after each
        // call.
        EventBus bus = new EventBus(Runnable::run);
        bus.subscribe(String.class, e -> got.add(e.getPayload()));

        bus.post(new Event<>(String.class, "first"));
        bus.post(new Event<>(String.class, "second"));
        assertEquals(Arrays.asList(), got);

        bus.drainPendingEvents();
        assertEquals(Arrays.asList("first", "second"), got);

        bus.post(new Event<>(String.class, "third"));
        // "third" was delivered on post because the bus was already drained; the second drain
        // repeats nothing.
        bus.drainPendingEvents();
        assertEquals(Arrays.asList("first", "second", "third"), got);
    }

    /** Only subscribers of the event's exact type get it, each on its own executor or the bus's. */
    @Test
    public void eventsGoToExactTypeOnEachSubscribersExecutor() {
        List<String> got = new ArrayList<>();
        Executor busExecutor = r -> { got.add("bus"); r.run(); };
        Executor ownExecutor = r -> { got.add("own"); r.run(); };
        EventBus bus = new EventBus(busExecutor);
        // Drained first so the posts below go out at once instead of being held.
        bus.drainPendingEvents();
        bus.subscribe(Integer.class, e -> got.add("int " + e.getPayload()));
        bus.subscribe(Number.class, e -> got.add("number " + e.getPayload()));
        bus.subscribe(Long.class, ownExecutor, e -> got.add("long " + e.getPayload()));

        bus.post(new Event<>(Integer.class, 1));
        bus.post(new Event<>(Long.class, 2L));

        // The order shows the Integer went through the bus executor and the Long only through its
        // own executor.
        assertEquals(Arrays.asList("bus", "int 1", "own", "long 2"), got);
    }
}
