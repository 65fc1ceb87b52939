/*
 * Creates a lazy value whose initializer runs under a lock on first access.
 */
package kotlin

public fun <T> lazy(initializer: () -> T): Lazy<T> = SynchronizedLazyImpl(initializer)
