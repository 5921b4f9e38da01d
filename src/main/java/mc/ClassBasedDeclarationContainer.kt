package mc

import lookup.c_2

/**
 * Exposes the backing Java class of an implementing container.
 */
interface ClassBasedDeclarationContainer : c_2 {
    val jClass: Class<*>
}
