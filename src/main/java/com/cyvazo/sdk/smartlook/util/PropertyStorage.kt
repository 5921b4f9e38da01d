/*
 * Keeps event properties in shared preferences so they survive restarts, and gives access to the
 * recorded video size.
 */
package com.cyvazo.sdk.smartlook.util

import android.content.Context
import com.cyvazo.sdk.smartlook.analytics.highlight.ViewSize
import com.cyvazo.sdk.smartlook.di.ComponentRegistry

/** Global and user event properties kept across starts, and the size of the recorded video. */
object PropertyStorage {
    /**
     * Looked up on each access through the registry's context, so calls before setup throw.
     */
    private val prefs get() = ComponentRegistry.context.getSharedPreferences("smartlook", Context.MODE_PRIVATE)

    fun loadCachedProperties(): String? = prefs.getString("properties", null)

    fun loadCachedUserProperties(): String? = prefs.getString("user_properties", null)

    /**
     * apply writes to disk asynchronously. A read right after a save still sees the new value in
     * memory.
     */
    fun saveCachedProperties(value: String) = prefs.edit().putString("properties", value).apply()

    fun saveCachedUserProperties(value: String) = prefs.edit().putString("user_properties", value).apply()

    /**
     * Removes both keys in one edit, so they are cleared together.
     */
    fun clearCachedProperties() = prefs.edit().remove("properties").remove("user_properties").apply()

    @JvmStatic
    fun getVideoSize(): ViewSize = ComponentRegistry.getVideoConfig()
}
