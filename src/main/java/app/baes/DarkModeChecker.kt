/*
 * Reports whether the app's current configuration is in night mode, by masking uiMode with
 * UI_MODE_NIGHT_MASK.
 */
package app.baes

import android.content.res.Configuration
import com.sylavik.BaeApplication

object DarkModeChecker {

    fun isDarkMode(): Boolean {
        return BaeApplication.appContext.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    }

}
