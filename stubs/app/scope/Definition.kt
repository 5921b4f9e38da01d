// Stand-in for Koin's BeanDefinition as the in-tree container names it: a type, a qualifier, single or
// factory, and the code that builds the instance; one single instance is kept per scope.
package app.scope

import app.instance.InstanceContext
import app.qualifier.Qualifier
import app.scope2.Scope
import definitionparams.ParameterValues
import kotlin.reflect.KClass

class Definition<T>(
    val primaryType: KClass<*>,
    val qualifier: Qualifier? = null,
    val single: Boolean = true,
    definition: Scope.(ParameterValues) -> T
) {
    val descriptor = DefinitionOptions()
    var instanceFactory: InstanceFactory<T>? = InstanceFactory(single, definition)

    override fun equals(other: Any?) = other is Definition<*> && primaryType == other.primaryType && qualifier == other.qualifier
    override fun hashCode() = 31 * primaryType.hashCode() + (qualifier?.hashCode() ?: 0)
    override fun toString() = "[${if (single) "Single" else "Factory"}: '${primaryType.java.name}' q:'$qualifier']"
}

class InstanceFactory<T>(private val single: Boolean, private val definition: Scope.(ParameterValues) -> T) {
    private val instances = HashMap<String, T>()

    @Synchronized
    fun get(context: InstanceContext): T =
        if (!single) context.scope.definition(context.parameters)
        else instances.getOrPut(context.scope.id) { context.scope.definition(context.parameters) }

    @Synchronized
    fun release(context: InstanceContext) {
        instances.remove(context.scope.id)
    }
}
