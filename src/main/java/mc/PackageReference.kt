/*
 * Wraps a Java class and a module name as a declaration container; equality and hashing use only
 * the class.
 */
package mc

internal class PackageReference(
    override val jClass: Class<*>,
    private val moduleName: String
) : ClassBasedDeclarationContainer {
    override fun equals(other: Any?) = other is PackageReference && jClass == other.jClass
    override fun hashCode() = jClass.hashCode()
    override fun toString() = "$jClass (Kotlin reflection is not available)"
}
