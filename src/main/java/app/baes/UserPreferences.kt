/*
 * Static helpers over the private SharedPreferences file "user_data", reached through the
 * application context on every call. Each write uses commit(), which blocks the caller until the
 * change is on disk, and its result is ignored. Missing keys read as fixed defaults (false, -1 or
 * ""), so a stored -1 looks the same as an absent key; contains tells them apart.
 */
package app.baes

import android.app.Activity
import com.sylavik.BaeApplication

class UserPreferences {
    companion object {
        /**
         * Wipes every key in the file, the "First_Home" flag included.
         */
        fun clearAll() {
            BaeApplication.appContext().getSharedPreferences("user_data", Activity.MODE_PRIVATE).edit().clear().commit()
        }

        /**
         * Removing an absent key changes nothing.
         */
        fun remove(key: String) {
            BaeApplication.appContext().getSharedPreferences("user_data", Activity.MODE_PRIVATE).edit().remove(key).commit()
        }

        /** Home shows its info dialog again at its next start. */
        fun resetInfoPrompt() {
            remove("First_Home")
        }

        fun contains(key: String): Boolean {
            return BaeApplication.appContext().getSharedPreferences("user_data", Activity.MODE_PRIVATE).contains(key)

        }

        fun getBoolean(key: String): Boolean {
            return BaeApplication.appContext().getSharedPreferences("user_data", Activity.MODE_PRIVATE).getBoolean(key, false)
        }

        /**
         * Same as getBoolean, except that a missing key reads as true.
         */
        fun getBooleanOrTrue(key: String): Boolean {
            return BaeApplication.appContext().getSharedPreferences("user_data", Activity.MODE_PRIVATE).getBoolean(key, true)
        }

        /**
         * Example: with nothing stored under the key, this returns -1; after putInt(key, -1),
         * getInt(key) also returns -1.
         */
        fun getInt(key: String): Int {
            return BaeApplication.appContext().getSharedPreferences("user_data", Activity.MODE_PRIVATE).getInt(key, -1)
        }

        /**
         * Opens the same file name with the caller's mode instead of MODE_PRIVATE.
         */
        fun getIntInMode(key: String, mode: Int): Int {
            return BaeApplication.appContext().getSharedPreferences("user_data", mode).getInt(key, -1)
        }

        fun getLong(key: String): Long {
            return BaeApplication.appContext().getSharedPreferences("user_data", Activity.MODE_PRIVATE).getLong(key, -1)
        }

        fun getString(key: String): String {
            // The elvis turns a null from the platform call into "".
            return BaeApplication.appContext().getSharedPreferences("user_data", Activity.MODE_PRIVATE).getString(key, "") ?: ""
        }

        fun putBoolean(key: String, value: Boolean) {
            val editor = BaeApplication.appContext().getSharedPreferences("user_data", Activity.MODE_PRIVATE).edit()
            editor.putBoolean(key, value)
            editor.commit()
        }

        fun putInt(key: String, value: Int) {
            val editor = BaeApplication.appContext().getSharedPreferences("user_data", Activity.MODE_PRIVATE).edit()
            editor.putInt(key, value)
            editor.commit()
        }

        fun putLong(key: String, value: Long) {
            val editor = BaeApplication.appContext().getSharedPreferences("user_data", Activity.MODE_PRIVATE).edit()
            editor.putLong(key, value)
            editor.commit()
        }

        fun putString(key: String, str: String) {
            val editor = BaeApplication.appContext().getSharedPreferences("user_data", Activity.MODE_PRIVATE).edit()
            editor.putString(key, str)
            editor.commit()
        }

    }
}
