/*
 * Creates a DefinitionRegistry from both flags, runs the declaration block on it, returns it.
 */
package app.di2

import config.DefinitionRegistry

fun module(createAtStart: Boolean = false, override: Boolean = false, moduleDeclaration: DefinitionRegistry.() -> Unit): DefinitionRegistry {
    val registry = DefinitionRegistry(createAtStart, override)
    registry.run(moduleDeclaration)
    return registry
}
