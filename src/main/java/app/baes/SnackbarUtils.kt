/*
 * Shows a long Material snackbar on a view and passes its shown and dismissed events to an
 * optional SnackbarCallback through a private adapter.
 */
package app.baes

import android.view.View
import com.google.android.material.snackbar.Snackbar

class SnackbarUtils {
    companion object {

        fun show(parentView: View, text: String, callback: SnackbarCallback? = null) {
            val snackbar = Snackbar.make(parentView, text, Snackbar.LENGTH_LONG)
            snackbar.show()
            // The adapter is added even for a null callback; it then forwards nothing.
            snackbar.addCallback(SnackbarCallbackAdapter(callback))
        }

        private class SnackbarCallbackAdapter(private val callback: SnackbarCallback?) : Snackbar.Callback() {
            /**
             * The dismiss event code is dropped, so onDismissed gets no reason.
             */
            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                super.onDismissed(transientBottomBar, event)
                callback?.onDismissed()
            }

            override fun onShown(sb: Snackbar?) {
                super.onShown(sb)
                callback?.onShown()
            }
        }
    }

    interface SnackbarCallback {
        fun onShown()
        fun onDismissed()
    }
}
