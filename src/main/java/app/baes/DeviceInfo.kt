/*
 * Builds a map of device diagnostics: app version, OS and device name, nested visit times, network
 * country and locale. It also offers two ways of reading the country from the telephony service.
 */
package app.baes

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.TelephonyManager
import com.sylavik.BaeApplication
import java.util.Locale
import java.util.TimeZone

object DeviceInfo {
    var countryOverride: String? = null

    fun buildDiagnostics(isRegister: Boolean): HashMap<String, Any?> {
        val params = hashMapOf<String, Any?>()

        // App version
        try {
            // When the package lookup fails, the stack trace is printed and appVersion is simply
            // absent from the map.
            val pInfo: PackageInfo = BaeApplication.appContext.packageManager.getPackageInfo(BaeApplication.appContext.packageName, 0)
            params["appVersion"] = pInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        // OS version
        params["osVersion"] = "API " + Build.VERSION.SDK_INT + ", Android " + Build.VERSION.RELEASE

        // Device name
        params["deviceName"] = Build.MANUFACTURER + " " + Build.MODEL

        // Times
        val timesMap = hashMapOf<String, Any?>()
        val tz = TimeZone.getDefault()
        timesMap["timeZone"] = tz.getDisplayName(false, TimeZone.SHORT) + " " + tz.id
        // One timestamp feeds every time field, so last seen and, on registration, register time
        // are identical in both millis and formatted form.
        val now = DateFormatter.adjustedCurrentTimeMillis
        timesMap["lastSeenMilis"] = now
        timesMap["lastSeen"] = DateFormatter.formatUtcWithSeconds(now)
        if (isRegister) {
            timesMap["registerTimeMilis"] = now
            timesMap["registerTime"] = DateFormatter.formatUtcWithSeconds(now)
        }
        params["times"] = timesMap

        // Country info
        try {
            params["country"] = getNetworkCountry()
        } catch (e: Exception) {
            // the country is left out when it can't be read
        }

        // Locale
        params["locale"] = Locale.getDefault().toString()

        return params
    }

    /**
     * Reads the network country code, not the SIM's, and uppercases it. If it is a known ISO code,
     * its display name in the default locale is returned, e.g. US gives United States in English;
     * any other code, including an empty one, is returned unchanged.
     */
    fun getSimCountry(): String {
        val tm = BaeApplication.appContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val userCountry = tm.networkCountryIso.uppercase(Locale.getDefault())
        for (iso in Locale.getISOCountries()) {
            if (iso == userCountry) {
                return Locale("", iso).displayCountry
            }
        }
        return userCountry
    }

    /**
     * Returns the uppercased ISO code of the current network, which is empty when none is
     * available.
     */
    fun getNetworkCountry(): String {
        val tm = BaeApplication.appContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return tm.networkCountryIso.uppercase(Locale.getDefault())
    }
}
