package kotlin

@PublishedApi
internal fun createFailure(exception: Throwable): Any = Result.Failure(exception)

/**
 * Throws exception if the result is failure.
 */
@PublishedApi
internal fun Result<*>.throwOnFailure() {
    // Rethrows the stored exception instance itself, not a wrapper.
    if (value is Result.Failure) throw value.exception
}
