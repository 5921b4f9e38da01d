package com.sylavik.activities

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.Window
import android.view.WindowManager
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.sylavik.BaeApplication
import com.sylavik.R
import com.sylavik.entities.rewarded_ads.RewardedAdTypes
import app.model2.AppKeys
import app.chat.BaseActivity
import app.chat.UserViewModel
import app.binding.SplashBinding
import app.baes.DarkModeChecker
import app.baes.DeviceInfo
import app.baes.PathHolder
import utils.RewardedAdConfig
import app.baes.SessionHolder
import app.baes.UserPreferences
import app.firebase.firebaseDynamicLinks
import org.koin.androidx.viewmodel.ext.android.viewModel

class SplashActivity : BaseActivity() {
    lateinit var binding: SplashBinding

    private val viewModel: UserViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Window features must be requested before any content is set, so this stays above
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

        binding = SplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        showVersionName()

        // get FCM instance ID
        fetchFcmToken()

        // parse a dynamic link, if the app was opened through one
        Firebase.firebaseDynamicLinks.getDynamicLink(intent)
            .addOnSuccessListener(this) { b_ ->
                if (b_ != null) {
                    val deepLink = b_.link
                    PathHolder.currentPath = "$deepLink"
                }

                // Set even when no link was found, so a launch without a link still marks this
                // step done before routing.
                viewModel.setDetailsLoaded(true)
                routeAfterSetup()
            }
            .addOnFailureListener(this) { e1 ->
                Log.w("?", "getDynamicLink:onFailure", e1)
                // A link that can't be read counts as none.
                viewModel.setDetailsLoaded(true)
                routeAfterSetup()
            }
    }

    override fun onStart() {
        super.onStart()

        if (getActiveCount() == 1) {
            (BaeApplication.appContext as BaeApplication).visible = false
        }

        // Runs on every onStart, so setup and routing can repeat each time the activity is started
        // again.
        fetchRemoteConfig()
    }

    private fun showVersionName() {
        try {
            val versionName = BaeApplication.appContext.packageManager.getPackageInfo(BaeApplication.appContext.packageName, 0).versionName
            binding.versionText.text = " v$versionName"
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }

    private fun fetchRemoteConfig() {
        val remoteConfig = Firebase.remoteConfig
        remoteConfig.setConfigSettingsAsync(remoteConfigSettings { setMinimumFetchIntervalInSeconds(10L) })
        remoteConfig.fetchAndActivate().addOnCompleteListener(this) {
            val dailyVideoAdsCount = remoteConfig.getLong("android_daily_video_ads_count")
            RewardedAdConfig.setDailyVideoAdsCount(dailyVideoAdsCount)

            val provider = remoteConfig.getLong("android_rewarded_ads_provider").toInt()
            RewardedAdConfig.setProvider(RewardedAdTypes.fromInt(provider))
            UserPreferences.putInt("last_known_provider", provider)
            RewardedAdConfig.save()

            val bugfender = remoteConfig.getBoolean("bugfender")
            val slack = remoteConfig.getBoolean("slack")
            UserPreferences.putBoolean("bugfender", bugfender)
            UserPreferences.putBoolean("slack", slack)

            val mapQuestKey = remoteConfig.getString("mapQuestKey")
            if (mapQuestKey.isNotEmpty()) {
                viewModel.locationsManager.setMapQuestKey(mapQuestKey)
            }

            val googleMapsKey = remoteConfig.getString("googleMapsKey")
            if (googleMapsKey.isNotEmpty()) {
                viewModel.locationsManager.setGoogleMapsKey(googleMapsKey)
            }

            viewModel.analyticsUtil.initTrackers()

            val smartlookKey = remoteConfig.getString("smartlookKey")
            if (smartlookKey.isNotEmpty()) {
                viewModel.analyticsUtil.initSmartlook(smartlookKey, this)
            }

            val amplitudeKey = remoteConfig.getString("amplitudeKey")
            if (amplitudeKey.isNotEmpty()) {
                viewModel.analyticsUtil.setAmplitudeKey(amplitudeKey)
            }

            val mixpanelKey = remoteConfig.getString("mixpanelKey")
            // Mixpanel starts only when both the key and the push sender id are non-empty.
            if (mixpanelKey.isNotEmpty()) {
                val mixpanelPushSenderId = remoteConfig.getString("mixpanelPushSenderId")
                if (mixpanelPushSenderId.isNotEmpty()) {
                    viewModel.analyticsUtil.initMixpanel(mixpanelKey, mixpanelPushSenderId)
                }
            }

            val newBae = remoteConfig.getString("newBae")
            if (newBae.isNotEmpty()) {
                // An empty value leaves the current SessionHolder value in place.
                SessionHolder.value = newBae
            }

            // check if the minimum version is met before letting the person into the app
            val minVersion = remoteConfig.getString("minVersion")
            // An empty minVersion skips the version check and routes directly.
            if (minVersion.isNotEmpty()) {
                try {
                    // Versions compare part by part as numbers: "1.10" is above "1.9", and "1.2.3"
                    // above "1.2". A part that is not a number lands in the catch below.
                    val minVersionVal = minVersion.split(".").map { it.toInt() }
                    // read the current version of the app
                    val versionName = BaeApplication.appContext.packageManager.getPackageInfo(BaeApplication.appContext.packageName, 0).versionName
                    val versionNameVal = versionName.split(".").map { it.toInt() }
                    val versionIsLower = versionNameVal.zip(minVersionVal).firstOrNull { (v, m) -> v != m }
                            ?.let { (v, m) -> v < m } ?: (versionNameVal.size < minVersionVal.size)

                    // if the minimum is met,
                    // ... continue with setup
                    if (!versionIsLower) {
                        withCurrentUser({ userId ->
                            viewModel.analyticsUtil.setUserId(userId)
                        }, {})

                        val isDarkMode = DarkModeChecker.isDarkMode()
                        viewModel.analyticsUtil.setUserProperty("Theme", if (isDarkMode) "Dark" else "Light")

                        trackLaunchCount()

                        // remote config loaded, so set user loaded
                        viewModel.setUserLoaded(true)

                        routeAfterSetup()
                    } else {
                        // report the error
                        viewModel.slackWebhookHelper.reportWarning("FYI", "Minimum version not met", "$versionName < $minVersion")

                        // ... else, tell the user they need to update the app and send them to the play store
                        viewModel.dialogsManager.createAlertDialog(this,
                                resources.getString(R.string.update_needed_title),
                                resources.getString(R.string.update_needed_subtitle),
                                "OK",
                                listener = { _, _ -> viewModel.googlePlayUtil.openPlayStore(this, packageName) })
                    }
                } catch (e: Exception) {
                    // After any exception here the error is reported and routing goes on without
                    // the version check.
                    viewModel.slackWebhookHelper.reportError("ERROR!", "Minimum version error", e.message ?: "Exception")
                    e.printStackTrace()
                    viewModel.setUserLoaded(true)
                    routeAfterSetup()
                }
            } else {
                // route without checking the app's version number
                withCurrentUser({ userId ->
                    viewModel.analyticsUtil.setUserId(userId)
                }, {})

                trackLaunchCount()

                // remote config loaded, so finished
                viewModel.setUserLoaded(true)

                routeAfterSetup()
            }
        }
    }

    private fun fetchFcmToken() {
        FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                return@addOnCompleteListener
            }

            val currentFcmToken: String?
            val instanceIdResult = task.result
            if (instanceIdResult != null) {
                currentFcmToken = instanceIdResult.token

                // With no signed-in user (null or empty id) the token goes to DeviceInfo;
                // otherwise it is written to the user's fcmToken field, and the result of that
                // write is ignored.
                if (currentFcmToken != null) {
                    val currentUserId = viewModel.firebaseAuthentication.getUserId()
                    if (currentUserId == null || currentUserId.isEmpty()) {
                        DeviceInfo.countryOverride = currentFcmToken
                    } else {
                        val updateData: HashMap<String, Any?> = HashMap()
                        updateData["fcmToken"] = currentFcmToken
                        viewModel.remoteDatabase.updateUser(
                                currentUserId,
                                updateData,
                                onSuccess = {},
                                onError = {})
                    }
                }
            }
        }
    }

    private fun trackLaunchCount() {
        // track how many times the person has opened the app
        val countKey = AppKeys.getSplashCountKey()
        val storedCount = UserPreferences.getInt(countKey)

        // increment SplashActivity count
        var newLaunchCount = 1
        // A stored -1 is treated as the first launch: the count starts at 1 and Level is set to 1.
        // Otherwise the count grows by one, so a stored 4 becomes 5.
        if (storedCount == -1) {
            // first launch: initialize the level
            UserPreferences.putInt("Level", 1)
        } else {
            newLaunchCount = 1 + storedCount
        }
        UserPreferences.putInt(countKey, newLaunchCount)

        // log it in analytics
        val params = Bundle()
        params.putInt("Count", newLaunchCount)
        viewModel.analyticsUtil.logEventWithBundle("Splash", params)
    }

    /**
     * Both the link callback and the remote-config callback call this after setting their flag on
     * viewModel, so routing waits on isReady rather than on whichever callback finishes first.
     */
    private fun routeAfterSetup() {
        if (viewModel.getIsReady()) {
            checkLoggedInUser()
        }
    }

    private fun checkLoggedInUser() {
        val userId = viewModel.firebaseAuthentication.getUserId()

        // With no signed-in user, Home opens without loading a user.
        if (userId == null) {
            // > no user found, route to home view controller
            openHome()
        } else {
            // load the user and see if they exist
            viewModel.loadUser(userId, { user ->
                // update the session user
                viewModel.firebaseAuthentication.listener = user

                // okay they exist, route to the home activity!
                openHome()
            }, {
                // Home opens even when loading the user fails; the session user is saved only on
                // success.
                openHome()
            })
        }
    }

    private fun openHome() {
        viewModel.loadDetails { details ->
            // retrieved the details for every bae
            // open the home controller
            val intent = Intent()
            intent.setClass(BaeApplication.appContext, HomeActivity::class.java)
            // The extra requires an ArrayList, so the details are wrapped in one.
            intent.putParcelableArrayListExtra("BaeDetailsStart", ArrayList(details))
            startActivity(intent)
        }
    }

    /**
     * With no signed-in user, onNoUser runs at once. Otherwise onUser runs only after fetchUser
     * succeeds. On a fetch error, onNoUser runs and the error is printed.
     */
    private fun withCurrentUser(onUser: (userId: String) -> Unit, onNoUser: () -> Unit) {
        val userId = viewModel.firebaseAuthentication.getUserId()

        if (userId != null) {
            viewModel.remoteDatabase.getUser(
                    userId,
                    onSuccess = { user ->
                        // if the stored user's token matches the session user id, update the diagnostics
                        if (user.token == userId) {
                            // update diagnostics
                            val userData = HashMap<String, Any?>()
                            val diagnostics = DeviceInfo.buildDiagnostics(false)
                            userData["metadata"] = diagnostics

                            viewModel.remoteDatabase.updateUser(userId, userData, {}, {})
                        }

                        onUser(userId)
                    },
                    onError = {
                        onNoUser()
                        it.printStackTrace()
                    })
        } else {
            onNoUser()
        }
    }
}
