/*
 * Caches text entries under keys "bae<id>" in an encrypted SharedPreferences file whose master key
 * lives in the Android keystore. saveEntry stores the given string unchanged, and loadEntry splits
 * it on "^^^" into up to eight fields to fill a BaeJsonLists. removeEntry deletes the key. A null
 * id makes saving and removing do nothing and makes loading return null. Writes go through apply
 * and finish asynchronously.
 */
package app.cache

import android.content.SharedPreferences
import android.security.keystore.KeyGenParameterSpec
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import app.model.BaeJsonLists
import com.sylavik.BaeApplication
import org.json.JSONArray

class SecureCache() {


    private val keyGenSpec: KeyGenParameterSpec = MasterKeys.AES256_GCM_SPEC
    /**
     * getOrCreate creates the AES-256-GCM key on first use and returns the same alias to every
     * later instance.
     */
    private val masterKeyAlias = MasterKeys.getOrCreate(keyGenSpec)

    private val prefs: SharedPreferences = EncryptedSharedPreferences.create(
        "baes_cache",
        masterKeyAlias,
        BaeApplication.appContext,
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )

    fun removeEntry(id: Int?){
        id?.run {
            prefs.edit().remove("bae$id").apply()
        }
    }

    /**
     * Returns null for a null id, a missing key or an empty stored string. Otherwise it always
     * returns an object, even when no field parses.
     */
    fun loadEntry(id: Int?): BaeJsonLists? {
        id?.run {
            // The "" default sends a missing key down the same null path as a stored empty string.
            prefs.getString("bae$id", "")?.takeIf { it.isNotEmpty() }?.run {
                // Stored entries are fields joined by "^^^"
                val decrypted = split("^^^")
                // Each field is parsed in its own try. A missing or malformed field (index out of
                // range, bad number, invalid JSON) is skipped while the others still load. For
                // example, "7^^^Name" sets only id 7 and name "Name".
                return@loadEntry BaeJsonLists().apply {
                    try {
                        this.id = decrypted[0].toInt()
                    } catch (_: Exception) {
                    }
                    try {
                        name = decrypted[1]
                    } catch (_: Exception) {
                    }
                    try {
                        plot = JSONArray(decrypted[2])
                    } catch (_: Exception) {
                    }
                    try {
                        imageList = JSONArray(decrypted[3])
                    } catch (_: Exception) {
                    }
                    try {
                        links = JSONArray(decrypted[4])
                    } catch (_: Exception) {
                    }
                    try {
                        voices = JSONArray(decrypted[5])
                    } catch (_: Exception) {
                    }
                    try {
                        invitations = JSONArray(decrypted[6])
                    } catch (_: Exception) {
                    }
                    try {
                        videoList = JSONArray(decrypted[7])
                    } catch (_: Exception) {
                    }
                }
            }
        }
        return null
    }

    /**
     * The value is not validated, so callers must supply the "^^^"-joined layout that loadEntry
     * expects.
     */
    fun saveEntry(id: Int?, value: String?) {
        if (value == null || id == null) return
        prefs.edit().putString("bae$id", value).apply()
    }
}
