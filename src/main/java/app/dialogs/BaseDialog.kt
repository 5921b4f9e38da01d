/*
 * Base for these dialogs: applies the NoFrameNoBorderNoTitleDialog style, enables Koin injection
 * and holds one optional yes/no listener.
 */
package app.dialogs

import android.app.Dialog
import android.content.Context
import com.sylavik.R
import org.koin.core.component.KoinComponent

open class BaseDialog(
    context: Context
) : Dialog(context, R.style.NoFrameNoBorderNoTitleDialog), KoinComponent {

    interface YesNoListener {
        fun onYes()
        fun onNo()
    }

    /**
     * Writable only through setYesNoListener, and null until that is called.
     */
    var yesNoListener: YesNoListener? = null
        private set

    fun setYesNoListener(yesNoListener: YesNoListener) {
        this.yesNoListener = yesNoListener
    }

}
