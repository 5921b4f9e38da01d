package core.types

/**
 * The type with only one value: the Unit object.
 *
 * It serves as a placeholder for types with no meaningful value.
 */
object Unit {
    /**
     * Matches the text of the standard Unit, so printed output reads the same.
     */
    override fun toString() = "kotlin.Unit"
}
