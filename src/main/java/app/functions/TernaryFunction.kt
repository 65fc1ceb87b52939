/*
 * Marker type for three-argument functions returning R; it declares no method.
 */
package app.functions

interface TernaryFunction<P1, P2, P3, R> : Function<R>
