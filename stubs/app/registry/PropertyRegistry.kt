// Stand-in for the in-tree container's property registry (Koin's PropertyRegistry).
package app.registry

import java.util.concurrent.ConcurrentHashMap

class PropertyRegistry {
    private val values = ConcurrentHashMap<String, Any>()

    fun saveProperties(properties: Map<String, Any>) = values.putAll(properties)

    @Suppress("UNCHECKED_CAST")
    fun <T> getProperty(key: String): T? = values[key] as T?
}
