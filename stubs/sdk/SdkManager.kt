// Stand-in for the remote logging SDK (a Bugfender-like client, not served) that BaeApplication starts:
// it only writes what it is given to the device log.
package sdk

import android.app.Application
import android.util.Log

object SdkManager {
    private const val TAG = "SdkManager"

    fun initialize(app: Application, apiKey: String, debug: Boolean) {
        Log.i(TAG, "initialize ${app.packageName} debug=$debug")
    }

    fun start() {
        Log.i(TAG, "start")
    }

    fun register(app: Application) {
        Log.i(TAG, "register ${app.packageName}")
    }
}
