/*
 * Handles an incoming notification broadcast: it reads the bae id, name, image, text, reason and a
 * numeric type from the intent extras, then picks a handling scenario from the application's
 * background flag and its current activity. Depending on that scenario it shows a message
 * notification through NotificationScheduler, refreshes an open chat, or marks the bae as back
 * online. Each branch writes a scenario label into one analytics bundle, which is logged once
 * after the branch. Afterwards, types 3 and 2 each schedule a further reminder for the same bae.
 */
package com.sylavik.conversation.flow

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import analytics2.AnalyticsTracker
import app.auth2.GoogleSignInHelper
import app.baes.BaeListManager
import app.baes.ErrorLogger
import app.baes.Logger
import app.baes.UserPreferences
import app.chapter.flow.NotificationScheduler
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import com.sylavik.BaeApplication
import com.sylavik.R
import com.sylavik.activities.ActivityPicturesPager
import com.sylavik.activities.ChatActivity
import com.sylavik.activities.HomeActivity
import org.json.JSONArray

/**
 * Dependencies are injected lazily through Koin, so each one is resolved on its first use inside
 * onReceive.
 */
class NotificationReceiver : BroadcastReceiver(), KoinComponent {
    private val analytics: AnalyticsTracker by inject()
    private val signInHelper: GoogleSignInHelper by inject()
    private val baeListManager: BaeListManager by inject()
    private val notificationHelper: NotificationScheduler by inject()

    override fun onReceive(context: Context, intent: Intent) {
        Logger.log("ARRIVED","NOTINOTI")
        // Missing int extras fall back to -1 and missing strings to null; null text and name reach
        // showNotification as empty strings.
        val type = intent.getIntExtra("type", -1)
        val baeName = intent.getStringExtra("BaeName")
        val baeId = intent.getIntExtra("BaeId", -1)
        val baeImage = intent.getStringExtra("BaeImage")
        val text = intent.getStringExtra("text")
        val reason = intent.getStringExtra("reason")
        // This label is used only in the error log and the analytics bundle: 3 gives "Entry", 2
        // "Reminder", 5 "OneTimeSale", and any other value an empty string.
        val typeToShow = when (type) {
            3 -> "Entry"
            2 -> "Reminder"
            5 -> "OneTimeSale"
            else -> ""
        }
        ErrorLogger.log("Notification Received",
            "Type: $typeToShow, userId: ${signInHelper.getUserId() ?: "UNDEFINED"}")
        val bundle = Bundle().apply {
            putInt("Bae Id", baeId)
            putString("Bae Name", baeName)
            putString("Type", typeToShow)
            putString("Text", text)
            putString("Reason", reason)
        }
        // The cast throws ClassCastException if appContext is not the BaeApplication instance.
        val myApplication = BaeApplication.appContext as BaeApplication
        val currentActivity = myApplication.currentActivity
        // With the app in the background or no tracked activity, this counts as "Background". The
        // id is then stored in preferences, not marked on a screen.
        if (myApplication.inBackground || currentActivity == null) {
            bundle.putString("Scenario", "Background")
            showNotification(intent,
                text ?: "",
                context,
                baeName ?: "",
                baeId,
                baeImage,
                type)
            rememberBackOnline(baeId)
        } else if (currentActivity is ChatActivity) {
            // When the open chat already shows this bae, no notification is posted; the pending
            // entry notification is cancelled instead, and the chat reloads unless an interaction
            // is on screen.
            if (currentActivity.viewModel.baesManager.selectedBae?.id == baeId) {
                bundle.putString("Scenario", "Chat - Same Bae")
                notificationHelper.cancelEntryNotification(baeId)
                if(!currentActivity.viewModel.isInteractionShown())
                    currentActivity.refreshChat()
            } else {
                bundle.putString("Scenario", "Chat - Different Bae")
                rememberBackOnline(baeId)
                showNotification(intent,
                    text ?: "",
                    context,
                    baeName ?: "",
                    baeId,
                    baeImage,
                    type)
            }
        } else if (currentActivity is HomeActivity) {
            bundle.putString("Scenario", "Home")
            showNotification(intent,
                text ?: "",
                context,
                baeName ?: "",
                baeId,
                baeImage,
                type)
            // On the home screen the bae is marked online directly, so nothing is written to the
            // backOnline preference.
            currentActivity.markBaeOnline(baeId)
        } else if (currentActivity is ActivityPicturesPager) {
            // This path and the fallback below show the notification but neither store nor mark
            // the id.
            bundle.putString("Scenario", "Picture")
            showNotification(intent,
                text ?: "",
                context,
                baeName ?: "",
                baeId,
                baeImage,
                type)
        } else {
            bundle.putString("Scenario", "Unknown")
            showNotification(intent,
                text ?: "",
                context,
                baeName ?: "",
                baeId,
                baeImage,
                type)
        }

        analytics.logEventWithBundle("Notification Received",bundle)
        analytics.reset()

        when (type) {
            // After an entry, a reminder is scheduled with 1 in the position that takes
            // hoursForward below, and with "EntryTimePassed" as the reason.
            3 -> notificationHelper.scheduleReminderNotification(
                baeId,
                baeName ?: "",
                baeImage,
                1,
                text ?: "",
                "EntryTimePassed")
            2 -> {
                // The existing reminder for this bae is cancelled before the next one is scheduled
                // from the intent's values.
                notificationHelper.cancelReminderNotification(baeId, "Reminder Notification Received")

                // With no hoursForward extra this is -1, and that value is passed on unchanged.
                val hoursForward = intent.getIntExtra("hoursForward", -1)

                notificationHelper.scheduleReminderNotification(baeId,
                    baeName ?: "",
                    baeImage,
                    hoursForward,
                    text ?: "",
                    reason ?: "")
            }
        }
    }

    private fun showNotification(intent: Intent,
                                 text: String,
                                 context: Context,
                                 baeName: String,
                                 baeId: Int,
                                 baeImage: String?,
                                 type: Int) {
        // count is -1 when the extra is absent, so only an explicit count above 1 switches to the
        // summary text.
        val count = intent.getIntExtra("count", -1)
        // Example: text "hi" with count 3 shows the unseen-messages string formatted with 3, then
        // the name; "hi" with count 1 or no count shows "hi"; empty text always shows the
        // one-unseen string plus the name.
        if (text.isNotEmpty()) {
            if (count > 1) {
                var unseenText = "${String.format(context.getString(R.string.x_unseen_message_from),count)} $baeName"
                notificationHelper.showMessageNotification(type, baeId, baeName, baeImage, unseenText)
            } else
                notificationHelper.showMessageNotification(type, baeId, baeName, baeImage, text)
        } else {
            val message = "${context.getString(R.string.one_unseen_message_from)} $baeName"
            notificationHelper.showMessageNotification(type, baeId, baeName, baeImage, message)
        }
    }

    // Appends the bae id to the stored "backOnline" JSON array and to the in-memory list
    private fun rememberBackOnline(baeId: Int) {
        // A non-empty stored value must parse as a JSON array, or JSONArray throws JSONException.
        // Ids are not checked for duplicates, so repeated notifications for one bae append that id
        // again.
        val backOnline = UserPreferences.getString("backOnline")
        if (backOnline.isNotEmpty()) {
            val jsonArray = JSONArray(backOnline)
            jsonArray.put(baeId)
            UserPreferences.putString("backOnline", jsonArray.toString())
        } else {
            val jsonArray = JSONArray()
            jsonArray.put(baeId)
            UserPreferences.putString("backOnline", jsonArray.toString())
        }
        baeListManager.backOnlineIds.add(baeId)
    }
}
