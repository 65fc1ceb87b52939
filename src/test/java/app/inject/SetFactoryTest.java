package app.inject;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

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
        factory.addProvider(() -> { calls.add("b"); return "b"; });
        assertEquals(Arrays.asList(), calls);

        Set<String> set = factory.get();
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), set);
        factory.get();
        assertEquals(2, calls.size());

        factory.addProvider(() -> { calls.add("c"); return "c"; });
        assertEquals(3, calls.size());
        assertEquals(new HashSet<>(Arrays.asList("a", "b", "c")), set);
    }
}
