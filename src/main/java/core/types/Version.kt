/*
 * Version packs major, minor and patch into one integer that drives ordering, equality and
 * hashing, while toString prints the three parts.
 */
package core.types

/**
 * Represents a version with major, minor, and patch components.
 */
class Version(
    private val major: Int,
    private val minor: Int,
    private val patch: Int
) : Comparable<Version> {

    private val encoded: Int = encode(major, minor, patch)

    companion object {
        @JvmField
        val CURRENT: Version = CurrentVersion.create()
    }

    private fun encode(major: Int, minor: Int, patch: Int): Int {
        require(major in 0..255 && minor in 0..255 && patch in 0..255) {
            "Version components are out of range: $major.$minor.$patch"
        }
        // Each part gets eight bits, so 1.6.10 encodes as 65536 + 1536 + 10 = 67082.
        return (major shl 16) + (minor shl 8) + patch
    }

    override fun compareTo(other: Version): Int {
        // Encoded values stay below 2^24, so this subtraction cannot overflow.
        return this.encoded - other.encoded
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Version) return false
        return this.encoded == other.encoded
    }

    override fun hashCode(): Int {
        return encoded
    }

    override fun toString(): String {
        return "$major.$minor.$patch"
    }
}
