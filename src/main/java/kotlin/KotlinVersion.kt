/*
 * A version value packed into one integer, so comparison, equality and hashing all reduce to
 * integer operations on that code.
 */
package kotlin

/**
 * Represents a Kotlin version.
 */
public class KotlinVersion(
    private val major: Int,
    private val minor: Int,
    private val patch: Int
) : Comparable<KotlinVersion> {

    private val code = computeCode(major, minor, patch)

    private fun computeCode(major: Int, minor: Int, patch: Int): Int {
        // Each component must fit in 0..255; otherwise an IllegalArgumentException is thrown.
        require(major in 0..255 &&
                minor in 0..255 &&
                patch in 0..255) { "Version components are out of range: $major.$minor.$patch" }

        // Packs the components into 24 bits. For example, 1.5.30 gives 65536 + 1280 + 30 = 66846.
        return major.shl(16) + minor.shl(8) + patch
    }

    /**
     * Both codes lie in 0..16777215, so the subtraction cannot overflow.
     */
    override fun compareTo(other: KotlinVersion) = this.code - other.code

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        val otherVersion = other as? KotlinVersion ?: return false
        return this.code == otherVersion.code
    }

    override fun hashCode() = code

    override fun toString() = "$major.$minor.$patch"

    companion object {
        /** The current version of Kotlin. */
        @JvmField
        public val CURRENT = currentVersion()
    }
}
