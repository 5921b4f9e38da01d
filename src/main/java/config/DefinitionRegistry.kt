/*
 * Collects definitions, switching on their enableAll and enableAny flags when either the registry
 * or the passed options ask for them.
 */
package config

import app.di2.Scope
import app.scope.Definition
import app.scope.DefinitionOptions

class DefinitionRegistry(
    private val enableAll: Boolean,
    private val enableAny: Boolean,
) {

    val definitions = arrayListOf<Definition<*>>()

    val descriptors = arrayListOf<Scope>()

    private fun <T> Definition<T>.applyOptions(options: DefinitionOptions) {
        // The flags combine with OR; for example, a registry built with enableAll true turns it on
        // for every definition, whatever the options say.
        descriptor.enableAll = options.enableAll || enableAll
        descriptor.enableAny = options.enableAny || enableAny
    }

    fun <T> register(
        definition: Definition<T>,
        options: DefinitionOptions,
    ): Unit = definition.run {
        applyOptions(options = options)
        definitions.add(definition)
    }
}
