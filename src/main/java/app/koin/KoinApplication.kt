/*
 * Holds scope and property registries plus a root scope; close closes only the root scope, and
 * deleteScope hands the id to the registry.
 */
package app.koin

import app.registry.PropertyRegistry
import app.registry.ScopeRegistry
import app.scope2.Scope

class KoinApplication {

    val scopeRegistry: ScopeRegistry = ScopeRegistry()
    val propertyRegistry: PropertyRegistry = PropertyRegistry()

    val rootScope: Scope = Scope("-Root-", true, this)

    fun close() {
        this.rootScope.close()
    }

    fun deleteScope(scopeId: String) {
        scopeRegistry.deleteScope(scopeId)
    }
}
