/*
 * Tests SetFactory's lazy resolution: each provider writes to calls when it runs, so the list
 * shows when providers are resolved and how often.
 */
package app.inject;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import javax.inject.Provider;

import org.junit.Test;

public class SetFactoryTest {

    /** Providers are resolved together on the first get(), once; those added later at once. */
    @Test
    public void providersResolveOnFirstGet() {
        List<String> calls = new ArrayList<>();
        List<Provider<String>> providers = new ArrayList<>();
        providers.add(() -> { calls.add("a"); return "a"; });
        SetFactory<String> factory = new SetFactory<>(providers);
        // Added before the first get(), so it is resolved together with the initial providers.
        factory.addProvider(() -> { calls.add("b"); return "b"; });
        assertEquals(Arrays.asList(), calls);

        Set<String> set = factory.get();
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), set);
        // A second get() reuses the resolved values and runs no provider again, so calls stays at
        // two.
        factory.get();
        assertEquals(2, calls.size());

        factory.addProvider(() -> { calls.add("c"); return "c"; });
        // The late provider ran at once and its value joined the set that was already returned, so
        // set is a live view.
        assertEquals(3, calls.size());
        assertEquals(new HashSet<>(Arrays.asList("a", "b", "c")), set);
    }

    /** of() takes any collection; a get() racing the first one waits for the whole set. */
    @Test
    public void ofTakesAListAndAConcurrentGetSeesTheWholeSet() throws Exception {
        CountDownLatch resolving = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        List<Provider<?>> providers = new ArrayList<>();
        // Signals that resolution has started, then blocks until released, which holds the first
        // get() inside resolution.
        providers.add(() -> { resolving.countDown(); await(release); return "a"; });
        providers.add(() -> "b");
        SetFactory<?> factory = SetFactory.of(providers);

        Thread first = new Thread(factory::get);
        first.start();
        resolving.await();
        int[] seen = new int[1];
        Thread second = new Thread(() -> seen[0] = factory.get().size());
        second.start();
        // Polls until the second thread is BLOCKED waiting for a monitor, or has finished; only
        // then is the first resolution released.
        while (second.getState() != Thread.State.BLOCKED && second.isAlive()) {
            Thread.sleep(5);
        }
        release.countDown();
        first.join();
        second.join();
        assertEquals(2, seen[0]);
    }

    private static void await(CountDownLatch latch) {
        try {
            latch.await();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
