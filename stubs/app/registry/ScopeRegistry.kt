// Stand-in for the in-tree container's scope registry (Koin's ScopeRegistry).
// Holds the root definitions, the scope definitions by qualifier and the open scopes by id;
// deleteScope(id) deletes a scope.
package app.registry

import app.koin.KoinApplication
import app.qualifier.Qualifier
import app.scope.Definition
import app.scope2.ScopeDefinition
import app.scope2.Scope
import config.DefinitionRegistry
import java.util.concurrent.ConcurrentHashMap

class ScopeRegistry {
    val rootDefinition = ScopeDefinition(null)
    private val scopeDefinitions = ConcurrentHashMap<Qualifier, ScopeDefinition>()
    private val scopes = ConcurrentHashMap<String, Scope>()

    fun loadModules(modules: Iterable<DefinitionRegistry>) {
        for (module in modules) {
            module.definitions.forEach { add(rootDefinition, it) }
            for (scope in module.descriptors) {
                val created = scope.createInstance()
                val target = scopeDefinitions.getOrPut(scope.qualifier ?: continue) { created }
                if (target !== created) created.definitions.forEach { add(target, it) }
            }
        }
    }

    private fun add(target: ScopeDefinition, definition: Definition<*>) {
        if (!target.definitions.add(definition)) {
            // Only a definition allowed to override replaces one of the same type and qualifier.
            if (!definition.descriptor.enableAny) {
                throw IllegalStateException("Already existing definition for $definition")
            }
            target.definitions.remove(definition)
            target.definitions.add(definition)
        }
    }

    fun createScope(scopeId: String, qualifier: Qualifier, koin: KoinApplication): Scope {
        val definition = scopeDefinitions[qualifier]
            ?: throw IllegalStateException("No scope definition found for qualifier '$qualifier'")
        val scope = Scope(scopeId, false, koin)
        scope.scopeDefinition = definition
        if (scopes.putIfAbsent(scopeId, scope) != null) {
            throw IllegalStateException("A scope with id '$scopeId' already exists")
        }
        return scope
    }

    fun getScopeOrNull(scopeId: String): Scope? = scopes[scopeId]

    fun deleteScope(scopeId: String) {
        scopes.remove(scopeId)?.close()
    }
}
