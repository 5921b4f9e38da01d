// Stand-in for the obfuscated pd.a_2: the in-tree container's global context (Koin 2's GlobalContext and
// the started application it holds). start() makes a container from modules and properties, a() gives
// the started one, e() its KoinApplication, stop() closes it.
package pd

import app.koin.KoinApplication
import config.DefinitionRegistry

class a_2 private constructor(private val koin: KoinApplication) {

    fun e(): KoinApplication = koin

    companion object {
        @Volatile
        private var started: a_2? = null

        @JvmStatic
        fun a(): a_2 = started ?: throw IllegalStateException("KoinApplication has not been started")

        @JvmStatic
        @Synchronized
        fun start(modules: List<DefinitionRegistry>, properties: Map<String, Any> = emptyMap()): a_2 {
            check(started == null) { "A KoinApplication has already been started" }
            val koin = KoinApplication()
            koin.propertyRegistry.saveProperties(properties)
            koin.scopeRegistry.loadModules(modules)
            // Singles created at start are resolved once, right away.
            for (definition in koin.scopeRegistry.rootDefinition.definitions) {
                if (definition.descriptor.enableAll && definition.single) koin.rootScope.e(definition.primaryType, definition.qualifier, null)
            }
            return a_2(koin).also { started = it }
        }

        @JvmStatic
        @Synchronized
        fun stop() {
            started?.koin?.close()
            started = null
        }
    }
}
