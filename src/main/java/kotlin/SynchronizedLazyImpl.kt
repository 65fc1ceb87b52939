/*
 * A lazy value that uses double-checked locking. Once the initializer succeeds, its result is
 * stored and every later caller reads it without locking.
 */
package kotlin

import java.io.Serializable

internal class SynchronizedLazyImpl<out T>(initializer: () -> T, lock: Any? = null) : Lazy<T>, Serializable {
    private var initializer: (() -> T)? = initializer
    @Volatile
    private var _value: Any? = UninitializedValue
    /**
     * When no lock is passed in, the instance locks on itself.
     */
    private val lock = lock ?: this

    override val value: T
        get() {
            if (_value !== UninitializedValue) {
                @Suppress("UNCHECKED_CAST")
                return _value as T
            }

            return synchronized(lock) {
                // Checked again under the lock, because another thread may have finished
                // initializing while this one waited.
                if (_value !== UninitializedValue) {
                    @Suppress("UNCHECKED_CAST") (_value as T)
                } else {
                    // If the initializer throws, nothing is stored and the next read runs it
                    // again.
                    val typedValue = initializer!!()
                    _value = typedValue
                    initializer = null
                    typedValue
                }
            }
        }

    fun isInitialized(): Boolean = _value !== UninitializedValue

    override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."

}
