/*
 * Application subclass that publishes itself through a companion singleton set in onCreate, then
 * starts Firebase, the SDK manager and the Koin dependency container. startTimer schedules a
 * one-shot task two seconds ahead. The task marks the app as in the background and, when the
 * signed-in listener has a token and an id is stored under "amplitude", posts a BACKGROUND event
 * with the app version, OS version and SIM country. stopTimer cancels a pending task and clears
 * the flag. Every companion accessor returns the same instance and fails until onCreate has run,
 * and the task's getKoin lookups need Koin to have been started.
 */
package com.sylavik

import android.app.Activity
import android.content.Context
import android.os.Build
import analytics2.AnalyticsTracker
import amplitude.AmplitudeEvents
import amplitude.AmplitudeRequest
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import geo.api.ApiClient
import com.google.firebase.FirebaseApp
import app.auth2.GoogleSignInHelper
import app.di.appModule
import app.di.viewModelModule
import app.di.databaseModule
import app.di.dataSourceModule
import app.di.managerModule
import app.di.repositoryModule
import app.di.serviceModule
import app.di.syncModule
import app.baes.DeviceInfo
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.component.KoinComponent
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sdk.SdkManager
import java.util.Timer
import java.util.TimerTask

class BaeApplication : MultiDexApplication(), KoinComponent {

    /**
     * Replaced with a new Timer on each startTimer call, because a cancelled Timer cannot schedule
     * again.
     */
    private var timer: Timer? = null

    private var timerTask: TimerTask? = null

    /**
     * Calling stopTimer within this window cancels the task before the background event is sent.
     */
    private val delayMillis: Long = 2000 // 2 seconds delay


    /**
     * Written from the Timer's own thread by the task and reset by stopTimer.
     */
    var inBackground = false
    var visible: Boolean = false
    /**
     * Read by the companion's currentActivity, which throws while this is null.
     */
    var currentActivity: Activity? = null

    companion object {
        /**
         * Any accessor below throws UninitializedPropertyAccessException if it is used before
         * onCreate assigns this.
         */
        lateinit var baeApplication: BaeApplication
        fun appContext(): Context {
            return baeApplication
        }

        val appContext: Context
            get() = baeApplication

        /**
         * The JVM name instanceOf keeps this getter from clashing with the getInstance() function
         * declared below.
         */
        @get:JvmName("instanceOf")
        val instance: BaeApplication
            get() = baeApplication

        fun instance(): BaeApplication = baeApplication

        fun getInstance(): BaeApplication = baeApplication

        /** The resumed activity; reading it while none is resumed throws. */
        @get:JvmName("currentActivityOf")
        val currentActivity: Activity
            get() = baeApplication.currentActivity!!

        fun getCurrentActivity(): Activity = currentActivity
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Loads the secondary dex files before onCreate, so classes stored in them can be
        // resolved.
        MultiDex.install(this)
    }


    fun startTimer() {
        // Initialize a new timer and timer task
        timer = Timer()
        timerTask = object : TimerTask() {
            override fun run() {
                // The flag is set even when no event ends up being sent.
                inBackground = true
                val signInHelper = getKoin().get<GoogleSignInHelper>()
                val user = signInHelper.listener
                user?.apply {
                    token?.let {
                        val pInfo = appContext().packageManager.getPackageInfo(appContext().packageName, 0)
                        val version = pInfo.versionName.toString()
                        val prefs = getKoin().get<AnalyticsTracker>().getPreferences()
                        // Without a stored id the empty default fails the check below, and no
                        // request is made.
                        val id = prefs.getString("amplitude", "")
                        if (!id.isNullOrEmpty()) {
                            // The timestamp is in seconds, so 1_700_000_123_456 ms becomes
                            // 1_700_000_123.
                            AmplitudeRequest(id, AmplitudeEvents(it, "BACKGROUND", System.currentTimeMillis() / 1000, version, "Android", osVersion = Build.VERSION.RELEASE, country = DeviceInfo.getSimCountry())).let { data ->
                                data.let { item ->
                                    ApiClient.getInstance().getApiService().sendAmplitudeEvent(item)
                                        .enqueue(object : Callback<Any> {
                                            // Both callbacks ignore the outcome, so a failed send
                                            // is not retried.
                                            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                                            }

                                            override fun onFailure(call: Call<Any>, t: Throwable) {
                                            }
                                        })
                                }
                            }

                        }
                    }
                }
            }
        }

        // Schedule the timer, after the specified delay
        timer!!.schedule(timerTask, delayMillis)
    }

    fun stopTimer() {
        // Cancel the timer task if it exists
        if (timerTask != null) {
            timerTask!!.cancel()
        }

        // Cancel the timer if it exists
        if (timer != null) {
            // Timer.cancel discards any scheduled task and ends the timer thread.
            timer!!.cancel()
        }

        // Set inBackground flag to false
        inBackground = false
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned first, so the companion accessors work for everything initialized below.
        baeApplication = this
        // Firebase's own start provider is not part of this manifest; it reads the project settings
        // from the string resources.
        FirebaseApp.initializeApp(this)
        // The SDK is initialized before start and register are called, in that order.
        SdkManager.initialize(this, "YOUR_API_KEY", false)

        SdkManager.start()

        SdkManager.register(this)
        // Koin is started last, so resolving anything through getKoin before this point throws.
        startKoin {
            androidLogger()
            androidContext(this@BaeApplication)
            modules(
                listOf(
                    serviceModule,
                    dataSourceModule,
                    syncModule,
                    managerModule,
                    databaseModule,
                    appModule,
                    repositoryModule,
                    viewModelModule
                )
            )
        }
    }

    /** Called only in emulated processes (Robolectric), where the next test starts the app again. */
    override fun onTerminate() {
        // Releases the global container, so the next startKoin in the same process does not fail
        // as already started.
        stopKoin()
        super.onTerminate()
    }
}
