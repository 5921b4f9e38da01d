// Stand-in for the in-tree container's global context (Koin 2's GlobalContext and
// the started application it holds). start() makes a container from modules and properties, get() gives
// the started one, application() its KoinApplication, stop() closes it.
package app.context

import app.koin.KoinApplication
import config.DefinitionRegistry

class GlobalContext private constructor(private val koin: KoinApplication) {

    fun application(): KoinApplication = koin

    companion object {
        @Volatile
        private var started: GlobalContext? = null

        @JvmStatic
        fun get(): GlobalContext = started ?: throw IllegalStateException("KoinApplication has not been started")

        @JvmStatic
        @Synchronized
        fun start(modules: List<DefinitionRegistry>, properties: Map<String, Any> = emptyMap()): GlobalContext {
            check(started == null) { "A KoinApplication has already been started" }
            val koin = KoinApplication()
            koin.propertyRegistry.saveProperties(properties)
            koin.scopeRegistry.loadModules(modules)
            // Singles created at start are resolved once, right away.
            for (definition in koin.scopeRegistry.rootDefinition.definitions) {
                if (definition.descriptor.enableAll && definition.single) koin.rootScope.get(definition.primaryType, definition.qualifier, null)
            }
            return GlobalContext(koin).also { started = it }
        }

        @JvmStatic
        @Synchronized
        fun stop() {
            started?.koin?.close()
            started = null
        }
    }
}
