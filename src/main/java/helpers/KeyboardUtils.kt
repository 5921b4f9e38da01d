/*
 * Fetches the input method service from the application context and asks it to hide the keyboard
 * for the given token, with no flags.
 */
package helpers

import android.content.Context
import android.os.IBinder
import android.view.inputmethod.InputMethodManager
import com.sylavik.BaeApplication

/** Closes the soft keyboard opened for the given window. */
object KeyboardUtils {
    fun hide(windowToken: IBinder?) {
        val manager = BaeApplication.appContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(windowToken, 0)
    }
}
