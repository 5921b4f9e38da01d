/*
 * Holds one shared Gson, exposed through instance, shared and mapper, which all return the same
 * object, plus a helper that reads an asset as text.
 */
package app.json

import com.google.gson.Gson

/**
 * The app's one Gson, for the JSON kept in preferences and caches.
 */
object JsonCodec {
    @JvmStatic
    val instance: Gson = Gson()

    @JvmStatic
    fun shared(): Gson = instance

    @JvmStatic
    fun mapper(): Gson = instance

    /** The text of a file in the app's assets. */
    @JvmStatic
    fun readAsset(name: String): String =
        com.sylavik.BaeApplication.appContext.assets.open(name).bufferedReader().use { it.readText() }
}
