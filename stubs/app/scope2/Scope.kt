// Stand-in for the in-tree container's Scope (Koin's Scope). get() resolves
// a definition of this scope, or of the root scope; close() closes the scope and releases its instances.
package app.scope2

import app.instance.InstanceContext
import app.koin.KoinApplication
import app.qualifier.Qualifier
import definitionparams.ParameterValues
import kotlin.reflect.KClass

class Scope(val id: String, val isRoot: Boolean, val koin: KoinApplication) {
    var scopeDefinition: ScopeDefinition? = if (isRoot) koin.scopeRegistry.rootDefinition else null
    private var closed = false

    fun get(clazz: KClass<*>, qualifier: Qualifier?, parameters: (() -> ParameterValues)?): Any? {
        check(!closed) { "Scope '$id' is closed" }
        val definition = scopeDefinition?.definitions?.firstOrNull { it.primaryType == clazz && it.qualifier == qualifier }
            ?: if (isRoot) throw IllegalStateException("No definition found for '${clazz.java.name}' and qualifier '$qualifier'")
               else return koin.rootScope.get(clazz, qualifier, parameters)
        return definition.instanceFactory!!.get(InstanceContext(this, parameters?.invoke() ?: ParameterValues()))
    }

    fun close() {
        closed = true
        scopeDefinition?.close(this)
    }

    override fun toString() = "Scope[id:'$id']"
}
