/*
 * Declares a two-argument function type whose single method, invoke2, returns R.
 */
package app.functions

interface BinaryFunction<P1, P2, R> : Function<R> {
    fun invoke2(first: P1, second: P2): R
}
