package util.names

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass as b_2
import typedkey.toJavaClass

// Caches the computed Java class name of each class reference
private val cache = ConcurrentHashMap<b_2<*>, String>()

/**
 * Two threads missing at once may both compute; each stores its own result.
 */
fun b_2<*>.getFullName(): String =
    cache[this] ?: computeFullName()

private fun b_2<*>.computeFullName(): String {
    val fullName = this.toJavaClass().name
    cache[this] = fullName
    return fullName
}
