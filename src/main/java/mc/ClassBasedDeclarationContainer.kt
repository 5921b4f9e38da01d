/*
 * A declaration container that also exposes an associated Java Class object.
 */
package mc

import lookup.DeclarationContainer

interface ClassBasedDeclarationContainer : DeclarationContainer {
    val jClass: Class<*>
}
