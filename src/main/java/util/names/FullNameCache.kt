package util.names

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import typedkey.toJavaClass

// Caches the computed Java class name of each class reference
private val cache = ConcurrentHashMap<KClass<*>, String>()

/**
 * Two threads missing at once may both compute; each stores its own result.
 */
fun KClass<*>.getFullName(): String =
    cache[this] ?: computeFullName()

private fun KClass<*>.computeFullName(): String {
    val fullName = this.toJavaClass().name
    cache[this] = fullName
    return fullName
}
