// Stand-in for Firebase Remote Config (not served). There is no server: fetchAndActivate reads the
// values from the JSON file remote-config.json beside this file, or from the file the system property
// "remoteconfig.file" names; a key that is missing reads as the real SDK's static defaults
// ("", 0, false).
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.json.JSONObject
import java.io.File

class FirebaseRemoteConfig private constructor() {
    private var active = JSONObject()
    var settings: FirebaseRemoteConfigSettings? = null
        private set

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> {
        this.settings = settings
        return Tasks.forResult(null)
    }

    /** Reads the values file; the task's result tells whether new values were activated. */
    fun fetchAndActivate(): Task<Boolean> {
        // Reads the file on every call, ignoring the fetch interval in settings that the SDK uses
        // to throttle fetches.
        val path = System.getProperty("remoteconfig.file", "stubs/com/google/firebase/remoteconfig/remote-config.json")
        return try {
            val fetched = JSONObject(File(path).readText())
            val changed = fetched.toString() != active.toString()
            active = fetched
            Tasks.forResult(changed)
        } catch (e: Exception) {
            Tasks.forException(e)
        }
    }

    fun getString(key: String): String = active.optString(key, "")

    fun getLong(key: String): Long = active.optLong(key, 0L)

    fun getBoolean(key: String): Boolean = active.optBoolean(key, false)

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
