package components;

import javax.inject.Provider;

/**
 * A value whose provider becomes available later; listeners are told when it does.
 */
public interface Delegate<T> {

    interface Listener<T> {
        void onAvailable(Provider<T> provider);
    }

    void addListener(Listener<T> listener);
}
