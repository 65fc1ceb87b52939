/*
 * Unit tests for DelegateFactory's one-time delegate and its listener queue. Each listener is a
 * lambda that records what the provider it is handed returns, so the list shows when and in what
 * order the listeners ran.
 */
package app.inject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Provider;

import org.junit.Test;

public class DelegateFactoryTest {

    /** Listeners added before setDelegate run in order when it is set; later ones run at once. */
    @Test
    public void listenersAreChainedUntilTheDelegateIsSet() {
        List<String> got = new ArrayList<>();
        DelegateFactory<String> factory = DelegateFactory.create();
        factory.addListener(p -> got.add("1 " + p.get()));
        factory.addListener(p -> got.add("2 " + p.get()));
        // Before a delegate is set, get() returns null rather than throwing, and no listener has
        // run.
        assertNull(factory.get());
        assertEquals(Arrays.asList(), got);

        factory.setDelegate(() -> "value");
        assertEquals(Arrays.asList("1 value", "2 value"), got);
        assertEquals("value", factory.get());

        factory.addListener(p -> got.add("3 " + p.get()));
        assertEquals(Arrays.asList("1 value", "2 value", "3 value"), got);
    }

    /** The delegate can be set only once; a factory made with of() already has one. */
    @Test
    public void delegateIsSetOnlyOnce() {
        Provider<String> provider = () -> "known";
        DelegateFactory<String> factory = DelegateFactory.create();
        factory.setDelegate(provider);
        // A second setDelegate throws even when it is given the same provider.
        assertThrows(IllegalStateException.class, () -> factory.setDelegate(provider));

        DelegateFactory<String> known = DelegateFactory.of(provider);
        assertThrows(IllegalStateException.class, () -> known.setDelegate(provider));
        List<String> got = new ArrayList<>();
        // A listener added after of() runs at once with the preset provider.
        known.addListener(p -> got.add(p.get()));
        assertEquals(Arrays.asList("known"), got);
    }
}
