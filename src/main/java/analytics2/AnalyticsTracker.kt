/*
 * Sends each analytics event and user property to several tracking SDKs at once: Amplitude,
 * Mixpanel, Firebase Analytics, Smartlook, Facebook app events and b_2. Construction opens an
 * encrypted preferences store that keeps SDK keys across launches, then calls initTrackers.
 * initTrackers starts each SDK whose key is stored, if the network-country check allows it. Every
 * logging and property method re-runs initTrackers while Mixpanel or Firebase is still null, so
 * keys saved later take effect on the next call. Event parameters travel as a Bundle, converted to
 * JSON for the SDKs that take JSON and to a string map for b_2.
 */
package analytics2

import android.app.Activity
import android.content.SharedPreferences
import android.os.Bundle
import android.security.keystore.KeyGenParameterSpec

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys

import com.amplitude.api.Amplitude
import com.facebook.GraphResponse
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import com.cyvazo.sdk.smartlook.Smartlook
import com.sylavik.BaeApplication
import com.sylavik.entities.BaeDetails
import com.sylavik.entities.images.BaeImage
import com.sylavik.entities.images.BaeVideo
import com.sylavik.entities.notifications.BaeNotification
import com.sylavik.entities.voices.BaeVoice

import com.mixpanel.android.mpmetrics.MixpanelAPI

import o2.b_2

import org.json.JSONObject

import app.baes.DateFormatter
import app.baes.DeviceInfo
import app.baes.SlackReporter

/**
 * Must be constructed only once BaeApplication.appContext is available, because init opens the
 * encrypted preferences with it.
 */
class AnalyticsTracker(private val slackWebhookHelper: SlackReporter) {

    /**
     * Replaced with a new instance on every initTrackers call; its map result decides whether an
     * event also counts as a conversion.
     */
    private var conversionMapper: ConversionMapper? = null
    /**
     * These SDK handles stay null until their init method passes the country check, and null-safe
     * calls simply skip them.
     */
    private var firebaseAnalytics: FirebaseAnalytics? = null
    private var mixpanel: MixpanelAPI? = null
    private var facebookLogger: AppEventsLogger? = null

    private val keySpec: KeyGenParameterSpec
    private val masterKey: String
    private val prefs: SharedPreferences

    /**
     * Stamped as "eventId" into every logEventWithBundle call, starting at 1; it lives only in
     * this instance and starts again at 1 whenever a new tracker is created.
     */
    private var eventCounter = 1

    /**
     * The preferences must exist before initTrackers runs, because initTrackers reads the stored
     * SDK keys from them.
     */
    init {
        keySpec = MasterKeys.AES256_GCM_SPEC
        // Returns the alias of the Keystore master key, creating the key on first use, so later
        // launches reopen the same store.
        masterKey = MasterKeys.getOrCreate(keySpec)
        // Preference names are encrypted with AES256-SIV, which is deterministic so the same name
        // is found again on lookup; values use AES256-GCM.
        prefs = EncryptedSharedPreferences.create(
            "keys_cache",
            masterKey,
            BaeApplication.appContext,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
        initTrackers()
    }

    /**
     * Exposes the same encrypted store, so keys written through it are seen by the next
     * initTrackers call.
     */
    fun getPreferences(): SharedPreferences {
        return prefs
    }

    /**
     * Copies each Bundle entry into JSON. An entry that put rejects is printed and skipped, so the
     * other entries still go through; for example, Bundle{Level=3} gives {"Level":3}.
     */
    private fun bundleToJson(b: Bundle): JSONObject {
        val json = JSONObject()
        for (key in b.keySet()) {
            try {
                json.put(key, b[key])
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return json
    }

    fun setInstallReferrer(name: String) {}

    private fun onPropertyUpdated(value: GraphResponse?) {}

    private fun onBaeCoinsUpdated(value: GraphResponse?) {}

    private fun onAdsUpdated(value: GraphResponse?) {}

    private fun onLevelUpdated(value: GraphResponse?) {}

    private fun dispatchConversion(event: ConversionEvent) {}

    /**
     * Stringifies each value, so an Int 3 becomes "3" and a null value becomes the text "null"
     * through Kotlin's nullable toString.
     */
    private fun bundleToMap(b: Bundle): HashMap<String, String> {
        val map = HashMap<String, String>()
        for (key in b.keySet()) {
            try {
                map[key] = b[key].toString()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return map
    }

    /**
     * Mixpanel and Firebase are started only while still null. Smartlook setup, attribution and
     * the app-events logger run again on every call. Mixpanel needs both its key and its push
     * sender id stored, and Smartlook needs a current activity.
     */
    fun initTrackers() {
        conversionMapper = ConversionMapper()
        if (mixpanel == null) {
            // A missing preference comes back as the empty default, and the check below skips it;
            // orEmpty folds a null result into the same case.
            val mixpanelKey = prefs.getString("mixpanel", "").orEmpty()
            val mixpanelKeyPush = prefs.getString("mixpanel_push", "").orEmpty()
            if (mixpanelKey.isNotEmpty() && mixpanelKeyPush.isNotEmpty()) {
                initMixpanel(mixpanelKey, mixpanelKeyPush)
            }
        }
        if (firebaseAnalytics == null) {
            initFirebase()
        }
        val smartlook = prefs.getString("smartlook", "").orEmpty()
        if (smartlook.isNotEmpty()) {
            val activity = BaeApplication.instance.currentActivity
            if (activity != null) {
                initSmartlook(smartlook, activity)
            }
        }
        initAttribution()
        initAppEvents()
    }

    // Tracking is turned off for a few network countries
    private fun isTrackingAllowed(): Boolean {
        return DeviceInfo.getNetworkCountry() != "IN" && DeviceInfo.getNetworkCountry() != "IL" && DeviceInfo.getNetworkCountry() != "PH"
    }

    /**
     * Persists the key under "amplitude", then initializes the shared Amplitude instance and turns
     * on foreground session tracking for the application.
     */
    fun setAmplitudeKey(key: String) {
        if (!isTrackingAllowed()) return
        prefs.edit().putString("amplitude", key).apply()
        val amplitude = Amplitude.getInstance()
        val config = amplitude.initialize(BaeApplication.appContext, key)
        config.enableForegroundTracking(BaeApplication.instance)
    }

    /**
     * Binds the logger to whatever activity is current at call time.
     */
    fun initAppEvents() {
        if (!isTrackingAllowed()) return
        val activity = BaeApplication.instance.currentActivity
        facebookLogger = AppEventsLogger.newLogger(activity)
    }

    fun initFirebase() {
        if (!isTrackingAllowed()) return
        firebaseAnalytics = FirebaseAnalytics.getInstance(BaeApplication.appContext)
    }

    fun initAttribution() {
        if (!isTrackingAllowed()) return
        val activity = BaeApplication.instance.currentActivity
        if (activity != null) {
            b_2.a_2().b(true).a(activity, "YOUR_API_KEY")
        }
    }

    /**
     * Saves both values first so that later initTrackers calls, including those on the next
     * launch, can restart Mixpanel from storage. Both event tracking and the People profile are
     * then identified with Mixpanel's own distinct id.
     */
    fun initMixpanel(key: String, pushSenderId: String) {
        if (!isTrackingAllowed()) return
        prefs.edit().putString("mixpanel", key).apply()
        prefs.edit().putString("mixpanel_push", pushSenderId).apply()
        mixpanel = MixpanelAPI.getInstance(BaeApplication.appContext, key)
        mixpanel?.identify(mixpanel?.getDistinctId())
        mixpanel?.getPeople()?.identify(mixpanel?.getDistinctId())
    }

    /**
     * Stores the key for later initTrackers calls, then sets up Smartlook with the given activity
     * and starts recording right away.
     */
    fun initSmartlook(key: String, activity: Activity) {
        if (!isTrackingAllowed()) return
        prefs.edit().putString("smartlook", key).apply()
        Smartlook.setup(key, activity)
        Smartlook.startRecording()
    }

    /**
     * Every value is stored as a string through getString, so {"Level":3} becomes Level="3" in the
     * Bundle.
     */
    fun jsonToBundle(jsonObject: JSONObject): Bundle {
        val bundle = Bundle()
        val iterator = jsonObject.keys()
        while (iterator.hasNext()) {
            val key = iterator.next()
            bundle.putString(key, jsonObject.getString(key))
        }
        return bundle
    }

    fun logEvent(event: String) {
        logEventWithBundle(event, Bundle())
    }

    fun setCurrentScreen(screen: String) {
        val params = Bundle()
        params.putString("Screen", screen)
        logEventWithBundle("Screen View", params)
    }


    /**
     * Mutates the caller's Bundle by adding eventId, so a reused Bundle carries the last id. Any
     * exception stops the remaining SDKs for this event and is reported through slackWebhookHelper
     * instead of thrown.
     */
    fun logEventWithBundle(event: String, bundle: Bundle) {
        if (mixpanel == null || firebaseAnalytics == null) {
            initTrackers()
        }
        try {
            // Added before the JSON conversion so that every SDK, and the conversion mapping, sees
            // the same id.
            bundle.putInt("eventId", eventCounter++)
            val json = bundleToJson(bundle)

            Amplitude.getInstance().logEvent(event, json)
            mixpanel?.track(event, json)
            // Firebase gets the name with underscores for spaces and without colons
            var firebaseEvent = event
            // For example, "Chapter: 2 done" becomes "Chapter:_2_done" after this step and
            // "Chapter_2_done" after the next.
            firebaseEvent = firebaseEvent.replace(" ", "_")
            firebaseEvent = firebaseEvent.replace(":", "")

            firebaseAnalytics?.logEvent(firebaseEvent, bundle)

            // The mapping sees the full Bundle, including eventId. A non-null result is also
            // logged to Firebase under the conversion's own event name.
            val conversion = conversionMapper?.map(bundle)
            if (conversion != null) {
                dispatchConversion(conversion)
                recordFirebaseConversion(conversion, bundle)
            }
            // The event name serves as the property key, so each call overwrites the last value
            // stored under that name.
            Smartlook.setGlobalEventProperty(event, json.toString(), false)
            facebookLogger?.logEvent(event, bundle)
            b_2.e(event, bundleToMap(bundle).toMap())

        } catch (e: Exception) {
            e.printStackTrace()
            slackWebhookHelper.reportException(
                "Tried to record event",
                e
            )
        }
    }

    /**
     * Uses the same fan-out as logEventWithBundle, but with fixed names and a snake_case Firebase
     * name. It adds no eventId and has no try/catch, so an SDK exception reaches the caller.
     */
    fun logLevelStart(level: Int) {
        val params = Bundle()
        params.putInt("Level", level)
        if (mixpanel == null || firebaseAnalytics == null) {
            initTrackers()
        }
        val json = bundleToJson(params)
        Amplitude.getInstance().logEvent("Level Start", json)
        mixpanel?.track("Level Start", json)
        firebaseAnalytics?.logEvent("level_start", params)
        val event = conversionMapper?.map(params)
        if (event != null) {
            dispatchConversion(event)
            recordFirebaseConversion(event, params)
        }

        Smartlook.setGlobalEventProperty("Level Start", json.toString(), false)
        facebookLogger?.logEvent("Level Start", params)
        b_2.e("Level Start", bundleToMap(params).toMap())
    }

    /**
     * Mirrors logLevelStart: the same "Level" key and the same fan-out, only with the end event
     * names.
     */
    fun logLevelEnd(level: Int) {
        val params = Bundle()
        params.putInt("Level", level)
        if (mixpanel == null || firebaseAnalytics == null) {
            initTrackers()
        }
        val json = bundleToJson(params)
        Amplitude.getInstance().logEvent("Level End", json)
        mixpanel?.track("Level End", json)
        firebaseAnalytics?.logEvent("level_end", params)
        val event = conversionMapper?.map(params)
        if (event != null) {
            dispatchConversion(event)
            recordFirebaseConversion(event, params)
        }

        Smartlook.setGlobalEventProperty("Level End", json.toString(), false)
        facebookLogger?.logEvent("Level End", params)
        b_2.e("Level End", bundleToMap(params).toMap())
    }

    /**
     * Its parameter key is lower-case "level", unlike the "Level" used by logLevelStart and
     * logLevelEnd, so the two appear as separate properties downstream.
     */
    fun logLevelUp(level: Int) {
        val params = Bundle()
        params.putInt("level", level)
        if (mixpanel == null || firebaseAnalytics == null) {
            initTrackers()
        }
        val json = bundleToJson(params)
        Amplitude.getInstance().logEvent("Level Up", json)
        mixpanel?.track("Level Up", json)
        firebaseAnalytics?.logEvent("level_up", params)
        val event = conversionMapper?.map(params)
        if (event != null) {
            dispatchConversion(event)
            recordFirebaseConversion(event, params)
        }

        Smartlook.setGlobalEventProperty("Level Up", json.toString(), false)
        facebookLogger?.logEvent("Level Up", params)
        b_2.e("Level Up", bundleToMap(params).toMap())
    }

    /**
     * Follows the same pattern as the level methods, with the amount under "amount"; this too can
     * be mapped to a conversion.
     */
    fun earnVirtualCurrency(amount: Int) {
        val params = Bundle()
        params.putInt("amount", amount)
        if (mixpanel == null || firebaseAnalytics == null) {
            initTrackers()
        }
        val json = bundleToJson(params)
        Amplitude.getInstance().logEvent("Earn Virtual Currency", json)
        mixpanel?.track("Earn Virtual Currency", json)
        firebaseAnalytics?.logEvent("earn_virtual_currency", params)
        val event = conversionMapper?.map(params)
        if (event != null) {
            dispatchConversion(event)
            recordFirebaseConversion(event, params)
        }

        Smartlook.setGlobalEventProperty("Earn Virtual Currency", json.toString(), false)
        facebookLogger?.logEvent("Earn Virtual Currency", params)
        b_2.e("Earn Virtual Currency", bundleToMap(params).toMap())
    }

    /**
     * Logs the conversion to Firebase under event.eventName with the original parameters; failures
     * are reported and swallowed so the caller's flow continues.
     */
    private fun recordFirebaseConversion(event: ConversionEvent, params: Bundle) {
        if (mixpanel == null || firebaseAnalytics == null) {
            initTrackers()
        }
        try {
            firebaseAnalytics?.logEvent(event.eventName, params)
        } catch (e: Exception) {
            e.printStackTrace()
            slackWebhookHelper.reportException(
                "Tried to record firebase conversion",
                e
            )
        }
    }

    /**
     * Sets "Level" as a user property everywhere. For level 3, Mixpanel gets the number 3, while
     * Firebase, Smartlook and b_2 get "3". Facebook also gets "3", because jsonToBundle
     * stringifies the value.
     */
    fun setLevel(level: Int) {
        if (mixpanel == null || firebaseAnalytics == null) {
            initTrackers()
        }
        try {
            val json = JSONObject()
            json.put("Level", level)
            Amplitude.getInstance().setUserProperties(json)
            mixpanel?.getPeople()?.set("Level", level)
            firebaseAnalytics?.setUserProperty("Level", level.toString())
            Smartlook.setGlobalEventProperty("Level", level.toString(), false)
            AppEventsLogger.updateUserProperties(jsonToBundle(json)) { value: GraphResponse? ->
                onLevelUpdated(
                    value
                )
            }
            b_2.b("Level", level.toString())
        } catch (e: Exception) {
            e.printStackTrace()
            slackWebhookHelper.reportException(
                "Tried to set email",
                e
            )
        }
    }


    /**
     * Amplitude and Facebook receive the key "baeCoins", built from the JSON, while Mixpanel,
     * Firebase, Smartlook and b_2 receive "BaeCoins".
     */
    fun setBaeCoins(baeCoins: Int) {
        if (mixpanel == null || firebaseAnalytics == null) {
            initTrackers()
        }
        try {
            val json = JSONObject()
            json.put("baeCoins", baeCoins)
            Amplitude.getInstance().setUserProperties(json)
            mixpanel?.getPeople()?.set("BaeCoins", baeCoins)
            firebaseAnalytics?.setUserProperty("BaeCoins", baeCoins.toString())
            Smartlook.setGlobalEventProperty("BaeCoins", baeCoins.toString(), false)
            AppEventsLogger.updateUserProperties(jsonToBundle(json)) { value: GraphResponse? ->
                onBaeCoinsUpdated(
                    value
                )
            }
            b_2.b("BaeCoins", baeCoins.toString())
        } catch (e: Exception) {
            e.printStackTrace()
            slackWebhookHelper.reportException(
                "Tried to set email",
                e
            )
        }
    }

    /**
     * Same pattern as setLevel, with the key "Ads" used in every SDK.
     */
    fun setAds(ads: Int) {
        if (mixpanel == null || firebaseAnalytics == null) {
            initTrackers()
        }
        try {
            val json = JSONObject()
            json.put("Ads", ads)
            Amplitude.getInstance().setUserProperties(json)
            mixpanel?.getPeople()?.set("Ads", ads)
            firebaseAnalytics?.setUserProperty("Ads", ads.toString())
            Smartlook.setGlobalEventProperty("Ads", ads.toString(), false)
            AppEventsLogger.updateUserProperties(jsonToBundle(json)) { value: GraphResponse? ->
                onAdsUpdated(
                    value
                )
            }
            b_2.b("Ads", ads.toString())
        } catch (e: Exception) {
            e.printStackTrace()
            slackWebhookHelper.reportException(
                "Tried to set ads",
                e
            )
        }
    }

    /**
     * Inside the Facebook callback below, value is the GraphResponse and shadows the String
     * parameter of the same name.
     */
    fun setUserProperty(name: String, value: String) {
        if (mixpanel == null || firebaseAnalytics == null) {
            initTrackers()
        }
        try {
            val json = JSONObject()
            json.put(name, value)
            Amplitude.getInstance().setUserProperties(json)
            mixpanel?.getPeople()?.set(name, value)
            firebaseAnalytics?.setUserProperty(name, value)
            Smartlook.setGlobalEventProperty(name, value, false)
            AppEventsLogger.updateUserProperties(jsonToBundle(json)) { value: GraphResponse? ->
                onPropertyUpdated(
                    value
                )
            }
            b_2.b(name, value)
        } catch (e: Exception) {
            e.printStackTrace()
            slackWebhookHelper.reportException(
                "Tried to set email",
                e
            )
        }
    }

    /**
     * Sends the same id to each SDK. Mixpanel stores it only as the People property
     * "BaeStoryMixpanelId" and does not call identify, and Amplitude also gets it as the user
     * property "id".
     */
    fun setUserId(id: String) {
        if (mixpanel == null || firebaseAnalytics == null) {
            initTrackers()
        }
        try {
            Smartlook.setUserIdentifier(id)
            firebaseAnalytics?.setUserId(id)
            mixpanel?.getPeople()?.set("BaeStoryMixpanelId", id)
            AppEventsLogger.setUserID(id)

            Amplitude.getInstance().setUserId(id)
            val json = JSONObject()
            json.put("id", id)
            Amplitude.getInstance().setUserProperties(json)
            b_2.h(id)
        } catch (e: Exception) {
            e.printStackTrace()
            slackWebhookHelper.reportException(
                "Tried to record user id",
                e
            )
        }
    }

    /**
     * Amplitude and Mixpanel are reset, while Facebook is only flushed. There is no init guard, so
     * a null Mixpanel is skipped.
     */
    fun reset() {
        Amplitude.getInstance().reset()
        mixpanel?.reset()
        facebookLogger?.flush()
    }

    /**
     * A null Bae id is sent as 0. Chapter and entry come from the BaeDetails, and the event goes
     * through logEventWithBundle, so it gets an eventId.
     */
    fun logImageEvent(eventName: String, baeImage: BaeImage, baeDetails: BaeDetails) {
        val params = Bundle()
        params.putInt("Bae Id", baeDetails.id ?: 0)
        params.putString("Bae Name", baeDetails.name)
        params.putLong("Image Id", baeImage.id)
        params.putString("Image Url", baeImage.url)
        params.putInt("Chapter", baeDetails.chapter)
        params.putInt("Entry", baeDetails.entry)
        logEventWithBundle(eventName, params)
    }

    /**
     * Same shape as logImageEvent, plus the video thumbnail.
     */
    fun logVideoEvent(eventName: String, baeVideo: BaeVideo, baeDetails: BaeDetails) {
        val params = Bundle()
        params.putInt("Bae Id", baeDetails.id ?: 0)
        params.putString("Bae Name", baeDetails.name)
        params.putLong("Video Id", baeVideo.id)
        params.putString("Video Thumbnail", baeVideo.thumbnail)
        params.putString("Video Url", baeVideo.url)
        params.putInt("Chapter", baeDetails.chapter)
        params.putInt("Entry", baeDetails.entry)
        logEventWithBundle(eventName, params)
    }

    /**
     * The voice's filename is sent under the "Voice Url" key.
     */
    fun logVoiceEvent(eventName: String, baeVoice: BaeVoice, baeDetails: BaeDetails) {
        val params = Bundle()
        params.putInt("Bae Id", baeDetails.id ?: 0)
        params.putString("Bae Name", baeDetails.name)
        params.putLong("Voice Id", baeVoice.id)
        params.putString("Voice Url", baeVoice.filename)
        params.putInt("Chapter", baeDetails.chapter)
        params.putInt("Entry", baeDetails.entry)
        logEventWithBundle(eventName, params)
    }

    /**
     * The target time is formatted with DateFormatter.formatInIsrael before sending, so every SDK
     * receives it as a string.
     */
    fun logNotificationScheduled(baeNotification: BaeNotification) {
        val bundle = Bundle()
        bundle.putInt("Bae Id", baeNotification.baeId)
        bundle.putString("Target Date Time", DateFormatter.formatInIsrael(baeNotification.targetTime))
        bundle.putString("Type", baeNotification.type)
        bundle.putString("Text", baeNotification.text)
        bundle.putString("Reason", baeNotification.reason)
        logEventWithBundle("Notification Scheduled", bundle)
    }

    /** Starts the trackers again with the keys stored so far (the splash screen, after Remote Config). */
    fun initializeSdks() = initTrackers()
}
