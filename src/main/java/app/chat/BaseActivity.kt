/*
 * Keeps a process-wide count of started activities and tells the application object which activity
 * is in the foreground, starting its timer on pause and stopping it on resume. The count lives in
 * the companion object, so every subclass shares one value.
 */
package app.chat

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.sylavik.BaeApplication

open class BaseActivity: AppCompatActivity() {
    override fun onStart() {
        super.onStart()
        activeCount += 1
    }

    override fun onStop() {
        super.onStop()
        // Guards against dropping below zero if a stop arrives without a matching start.
        if (activeCount > 0) {
            activeCount -= 1
        }
    }

    private fun clearCurrentActivity() {
        val app = (applicationContext as BaeApplication)
        if (app.currentActivity == this) {
            app.currentActivity = null
        }
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
    }

    override fun onPause() {
        super.onPause()
        clearCurrentActivity()
        (application as BaeApplication).startTimer()
    }

    override fun onResume() {
        (applicationContext as BaeApplication).currentActivity = this
        super.onResume()
        (application as BaeApplication).stopTimer()
    }

    companion object {
        // Number of activities currently started
        private var activeCount = 0

        fun getActiveCount(): Int {
            return activeCount
        }
    }
}
