// Stand-in for the obfuscated wd.b_2: the in-tree container's property registry (Koin's PropertyRegistry).
package wd

import java.util.concurrent.ConcurrentHashMap

class b_2 {
    private val values = ConcurrentHashMap<String, Any>()

    fun saveProperties(properties: Map<String, Any>) = values.putAll(properties)

    @Suppress("UNCHECKED_CAST")
    fun <T> getProperty(key: String): T? = values[key] as T?
}
