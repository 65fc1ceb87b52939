/*
 * A single shared object whose toString always returns kotlin.Unit.
 */
package kotlin

public object Unit {
    override fun toString() = "kotlin.Unit"
}
