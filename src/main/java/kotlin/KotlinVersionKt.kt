/*
 * Supplies the version that KotlinVersion.CURRENT holds, here 1.5.30.
 */
package kotlin

@PublishedApi
internal fun currentVersion() = KotlinVersion(1, 5, 30)
