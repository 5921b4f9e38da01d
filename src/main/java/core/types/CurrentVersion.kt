package core.types

/**
 * Factory object to create the current version.
 */
internal object CurrentVersion {
    /**
     * Supplies Version.CURRENT; each call builds a new instance equal to it.
     */
    @JvmStatic
    fun create(): Version = Version(1, 6, 10)
}
