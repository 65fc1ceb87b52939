package kotlin

import kotlin.internal.IMPLEMENTATIONS

/**
 * Adds [exception] to the suppressed exceptions of this throwable, unless both are the same instance.
 */
public fun Throwable.addSuppressed(exception: Throwable) {
    // A throwable is never added to its own suppressed list.
    if (this !== exception) {
        IMPLEMENTATIONS.addSuppressed(this, exception)
    }
}
