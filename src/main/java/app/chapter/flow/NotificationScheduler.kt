/*
 * Schedules, stores and shows one notification slot per bae, keyed everywhere by the bae id. The
 * schedule methods build a broadcast intent for NotificationReceiver, record a BaeNotification in
 * notificationsTimes (type "E" entry, "R" reminder or "O" overdue) and set an exact wake-up alarm.
 * cancelAlarm and the cancel methods remove both the stored record and the alarm. The alarm's
 * PendingIntent uses the bae id as request code, so any new schedule for a bae replaces that bae's
 * pending alarm of any kind. For immediate display, showMessageNotification has Glide load the
 * profile image into NotificationImageTarget, which builds the notification and hands it back to
 * postNotificationFromTarget.
 */
package app.chapter.flow

import analytics2.AnalyticsTracker
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.format.DateUtils
import androidx.core.app.NotificationCompat
import app.baes.BaeListManager
import app.baes.DateFormatter
import app.loader.EmojiRegistry
import app.model2.AppKeys
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.sylavik.BaeApplication
import com.sylavik.R
import com.sylavik.activities.ChatActivity
import com.sylavik.activities.HomeActivity
import com.sylavik.conversation.flow.NotificationReceiver
import com.sylavik.entities.BaeDetails
import com.sylavik.entities.ConversationEntry
import com.sylavik.entities.NotificationsTimes
import com.sylavik.entities.notifications.BaeNotification
import java.text.SimpleDateFormat
import java.util.UUID

class NotificationScheduler(
    private val baesManager: BaeListManager,
    private val notificationsTimes: NotificationsTimes,
    private val analyticsUtil: AnalyticsTracker,
) {
    /**
     * Rebuilds a PendingIntent with the same receiver class, action and request code (the bae id)
     * as scheduleNotification uses. PendingIntent matching ignores extras, so this finds the bae's
     * alarm whatever it carried. A null alarm service makes the !! throw.
     */
    private fun cancelAlarm(context: Context, baeId: Int) {
        val intent = Intent(context, NotificationReceiver::class.java)
        intent.action = AppKeys.getPackageName()
        val operation = PendingIntent.getBroadcast(context, baeId, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT)
        val manager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
        manager!!.cancel(operation)
    }

    /**
     * Glide target with a fixed 256x256 request size. Both outcomes post a notification: success
     * uses the loaded bitmap as the large icon, and failure uses the app logo. The builder's
     * channel id is baeName, but on Android O and later postNotificationFromTarget replaces it
     * with the notification id.
     */
    private class NotificationImageTarget(
        private val baeName: String,
        private val ticker: String,
        private val contentIntent: PendingIntent?,
        private val scheduler: NotificationScheduler,
        private val notificationId: Int,
    ) :
        CustomTarget<Bitmap>(256, 256) {
        /**
         * Nothing to release, because the bitmap is only handed to the builder and never kept by
         * the target.
         */
        override fun onLoadCleared(placeholder: Drawable?) {
        }

        override fun onResourceReady(
            resource: Bitmap,
            transition: Transition<in Bitmap>?,
        ) {
            // The vibration pattern {0, 1000} starts at once and vibrates for 1000 ms.
            val builder = NotificationCompat.Builder(
                BaeApplication.appContext,
                baeName,
            )
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_noti)
                .setLargeIcon(resource)
                .setTicker(ticker)
                .setContentTitle(baeName)
                .setContentText(ticker)
                .setDefaults(Notification.DEFAULT_SOUND or Notification.DEFAULT_LIGHTS)
                .setContentIntent(contentIntent)
                .setContentInfo(baeName)
                .setVibrate(longArrayOf(0, 1000))
                .apply {
                    // The notification is posted from within this Glide callback, so it appears
                    // only once the image load has finished.
                    scheduler.postNotificationFromTarget(
                        notificationId,
                        baeName,
                        this
                    )
                }

        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
            // Falls back to the logo resource decoded as a bitmap, so a failed load still yields a
            // notification with the same text and tap action.
            val builder = NotificationCompat.Builder(
                BaeApplication.appContext,
                baeName
            )
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_noti)
                .setLargeIcon(
                    BitmapFactory.decodeResource(
                        BaeApplication.appContext.resources,
                        R.drawable.ic_logo
                    )
                )
                .setTicker(ticker)
                .setContentTitle(baeName)
                .setContentText(ticker)
                .setDefaults(Notification.DEFAULT_SOUND or Notification.DEFAULT_LIGHTS)
                .setContentIntent(contentIntent)
                .setContentInfo(baeName)
                .setVibrate(longArrayOf(0, 1000))
                .apply {
                    scheduler.postNotificationFromTarget(
                        notificationId,
                        baeName,
                        this
                    )
                }
        }

    }

    /**
     * Packs everything NotificationReceiver needs to show the notification later into extras,
     * since the alarm carries only this intent. The action must stay equal to the one in
     * cancelAlarm, or cancelling would no longer match the alarm.
     */
    private fun buildNotificationIntent(
        baeId: Int,
        baeName: String,
        baeImage: String?,
        count: Int,
        text: String,
        type: Int
    ): Intent {
        val context = BaeApplication.appContext!!
        val intent = Intent()
        intent.setClass(context, NotificationReceiver::class.java)
        intent.putExtra("BaeId", baeId)
        intent.putExtra("BaeName", baeName)
        intent.putExtra("BaeImage", baeImage)
        intent.putExtra("count", count)
        intent.putExtra("text", text)
        intent.putExtra("type", type)
        intent.action = AppKeys.getPackageName()
        return intent
    }

    /**
     * Same extras as buildNotificationIntent plus hoursForward and reason. Reminder (2), follow-up
     * (2) and overdue (5) schedules use it.
     */
    private fun buildReminderIntent(
        baeId: Int,
        baeName: String,
        baeImage: String?,
        count: Int,
        text: String,
        type: Int,
        hoursForward: Int,
        reason: String
    ): Intent {
        val context = BaeApplication.appContext!!
        val intent = Intent()
        intent.setClass(context, NotificationReceiver::class.java)
        intent.putExtra("BaeId", baeId)
        intent.putExtra("BaeName", baeName)
        intent.putExtra("BaeImage", baeImage)
        intent.putExtra("count", count)
        intent.putExtra("text", text)
        intent.putExtra("type", type)
        intent.putExtra("hoursForward", hoursForward)
        intent.putExtra("reason", reason)
        intent.action = AppKeys.getPackageName()
        return intent
    }

    /**
     * On Android O and later, each bae gets its own high-importance channel whose id is the
     * notification id as a string and whose name is baeName. notify with the same id replaces the
     * bae's earlier notification, and cancelNotification(baeId) removes it.
     */
    private fun postNotificationFromTarget(
        notificationId: Int,
        baeName: String,
        builder: NotificationCompat.Builder
    ) {
        val context = BaeApplication.appContext!!
        val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(notificationId.toString())
            builder.setPriority(4)
            // Creating a channel whose id already exists
            // does not add a second channel.
            val notificationChannel = NotificationChannel(notificationId.toString(), baeName, NotificationManager.IMPORTANCE_HIGH)
            mNotificationManager!!.createNotificationChannel(notificationChannel)
        }
        mNotificationManager!!.notify(notificationId, builder.build())
    }

    /**
     * Only types 2, 3 and 5 are written to notificationsTimes. An intent with no type reads as -1,
     * so it is still logged and alarmed but not stored.
     */
    private fun scheduleNotification(
        targetTimeInMillis: Long, intent: Intent,
        baeNotification: BaeNotification
    ) {
        val context = BaeApplication.appContext
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val formatInIsrael = format.format(targetTimeInMillis)

        // Persist reminder (2), entry (3) and overdue (5) notifications
        when (intent.getIntExtra("type", -1)) {
            2 -> {
                notificationsTimes.setNotification(baeNotification)
            }
            3 -> {
                notificationsTimes.setNotification(baeNotification)
            }
            5 -> {
                notificationsTimes.setNotification(baeNotification)
            }
        }
        // Logged for every call, whether or not the record was stored.
        analyticsUtil.logNotificationScheduled(baeNotification)
        // Request code baeId with FLAG_CANCEL_CURRENT replaces any earlier alarm PendingIntent for
        // the same bae, so each bae has one pending alarm.
        val operation = PendingIntent.getBroadcast(context, baeNotification.baeId, intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val manager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // RTC_WAKEUP takes wall-clock time, which matches computeTargetTime, and this call fires
        // even in idle mode. A target already in the past fires at once.
        manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, targetTimeInMillis, operation)
    }

    /**
     * With no stored record the answer is false. Otherwise only the stored type letter decides.
     */
    fun isEntryScheduled(baeId: Int): Boolean {
        val notification = notificationsTimes.getNotification(baeId) ?: return false
        return notification.type == "E"
    }

    fun isReminderScheduled(baeId: Int): Boolean {
        val notification = notificationsTimes.getNotification(baeId) ?: return false
        return notification.type == "R"
    }

    /**
     * True only for a stored reminder whose reason is exactly "EntryTimePassed".
     */
    fun isEntryTimePassedReminder(baeId: Int): Boolean {
        val notification = notificationsTimes.getNotification(baeId) ?: return false
        return notification.type == "R" && notification.reason == "EntryTimePassed"
    }

    /**
     * No stored record counts as due. This lets scheduleReminderNotification treat an empty slot
     * as free. The check is inclusive: with a target of 10:00 and now 10:00, it returns true.
     */
    fun isNotificationDue(baeId: Int): Boolean {
        val notification = notificationsTimes.getNotification(baeId) ?: return true
        val notificationTime = notification.targetTime
        val now = System.currentTimeMillis()
        return now >= notificationTime
    }

    /**
     * Shows a notification immediately. No alarm is set and nothing is stored.
     */
    fun showMessageNotification(
        type: Int,
        baeId: Int,
        baeName: String,
        profileImageUrl: String?,
        text: String
    ) {
        // Empty text is replaced by a localized "unseen message" string followed by the bae name.
        var tickerText = text
        if (tickerText.isEmpty())
            tickerText = BaeApplication.appContext!!.getString(R.string.one_unseen_message_from) + " $baeName"

        // Type 5 taps open HomeActivity with BaeSalePromotion set, and every other type opens
        // ChatActivity. Activity and broadcast PendingIntents are separate kinds, so reusing baeId
        // as request code here does not clash with the bae's alarm.
        val contentIntent: PendingIntent = if (type == 5) {
            val intent =
                Intent(BaeApplication.appContext, HomeActivity::class.java)
            intent.putExtra("BaeId", baeId)
            if (type == 5) {
                intent.putExtra("BaeSalePromotion", true)
            }
            // FLAG_UPDATE_CURRENT keeps one tap intent per bae and refreshes its extras on each
            // call.
            PendingIntent.getActivity(
                BaeApplication.appContext,
                baeId,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            val intent =
                Intent(BaeApplication.appContext, ChatActivity::class.java)
            intent.putExtra("BaeId", baeId)
            intent.putExtra("PushTrace", true)
            // Tapping clears any existing task and starts ChatActivity as its root.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            PendingIntent.getActivity(
                BaeApplication.appContext,
                baeId,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }

        // The bae id doubles as notification id, so a new message notification replaces the bae's
        // previous one.
        val target = NotificationImageTarget(
            baeName,
            tickerText,
            contentIntent,
            this,
            baeId
        )
        // Circle-cropped bitmap for the large icon. The null or empty profile URL that the callers
        // may pass goes through the same load call.
        val options = RequestOptions.circleCropTransform()
        Glide.with(BaeApplication.appContext!!)
            .asBitmap()
            .load(profileImageUrl)
            .apply(options)
            .into(target)
    }

    /**
     * Removes only the shown notification; any alarm and stored record for the bae are kept.
     */
    fun cancelNotification(baeId: Int) {
        val context = BaeApplication.appContext!!
        val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        mNotificationManager!!.cancel(baeId)
    }

    /**
     * Clears every shown notification of the app; alarms and stored records stay.
     */
    fun cancelAllNotifications() {
        val context = BaeApplication.appContext!!
        val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        mNotificationManager!!.cancelAll()
    }

    /**
     * Acts only when the stored record is an entry: it deletes the record, logs the removal and
     * then cancels the alarm. "Bae Name" is added to the bundle from the getBaeById callback.
     */
    fun cancelEntryNotification(baeId: Int) {
        val context = BaeApplication.appContext
        if (notificationsTimes.hasEntryNotification(baeId)) {
            notificationsTimes.deleteNotification(baeId)
            val bundle = Bundle()
            bundle.putInt("Bae Id", baeId)
            baesManager.getBaeById(baeId) { bundle.putString("Bae Name", it.name) }
            bundle.putString("Type", "Entry")
            analyticsUtil.logEventWithBundle("Notification Removed", bundle)
            cancelAlarm(context!!, baeId)
        }
    }

    /**
     * Reminder counterpart of cancelEntryNotification; the scenario string is logged to tell
     * callers apart.
     */
    fun cancelReminderNotification(baeId: Int, scenario: String) {
        val context = BaeApplication.appContext
        if (notificationsTimes.hasReminderNotification(baeId)) {
            notificationsTimes.deleteNotification(baeId)
            val bundle = Bundle()
            bundle.putInt("Bae Id", baeId)
            baesManager.getBaeById(baeId) { bundle.putString("Bae Name", it.name) }
            bundle.putString("Type", "Reminder")
            bundle.putString("Scenario", scenario)
            analyticsUtil.logEventWithBundle("Notification Removed", bundle)
            cancelAlarm(context!!, baeId)
        }
    }

    /**
     * Order matters. A pending reminder is cancelled first, with analytics, and then any stored
     * record for the bae is deleted. The entry then supplies the next chat notification, and the
     * method returns false if there is none. Because the same request code is used, the new alarm
     * replaces whatever alarm the bae had. Example: with entryInterval 600000, the notification
     * fires ten minutes after this call.
     */
    fun scheduleEntryNotification(
        baeId: Int,
        baeName: String,
        baeImage: String?,
        entryToRetrieveNotificationFrom: ConversationEntry,
        entryInterval: Long,
        baeDetails: BaeDetails
    ): Boolean {
        cancelReminderNotification(baeId, "Scheduling Entry")
        notificationsTimes.deleteNotification(baeId)
        val chatNotification = entryToRetrieveNotificationFrom.getNextChatNotification(baeDetails) ?: return false
        if (isEntryScheduled(baeId)) {
            return false
        }
        val targetTimeInMillis = computeTargetTime(entryInterval)
        val count = chatNotification.msgsNumber
        val text = chatNotification.text
        val intent = buildNotificationIntent(
            baeId,
            baeName,
            baeImage,
            count,
            text,
            3
        )
        val scheduledTime = DateFormatter.formatInIsrael(targetTimeInMillis)
        val schedulingID = UUID.randomUUID().toString()
        // Stored as type "E" with empty reason and a fresh random scheduling id.
        val baeNotification = BaeNotification(
            baeId,
            targetTimeInMillis,
            scheduledTime,
            "E",
            count,
            text,
            "",
            schedulingID
        )
        scheduleNotification(targetTimeInMillis, intent, baeNotification)
        return true
    }

    /**
     * Re-arms an existing stored entry with its original target time, message count and text. A
     * target already in the past fires immediately. Every path returns true, including the early
     * return when the id or name is missing, where nothing is scheduled.
     */
    fun rescheduleEntryNotification(
        baeNotification: BaeNotification,
        baeDetails: BaeDetails
    ): Boolean {
        val baeId = baeDetails.id ?: -1
        if (notificationsTimes.hasReminderNotification(baeId)) {
            cancelReminderNotification(baeId, "Scheduling Entry Instead")
        }
        val baeName = baeDetails.name
        if (baeId == -1 || baeName == null) {
            return true
        }
        val intent = buildNotificationIntent(
            baeId,
            baeName,
            baeDetails.profileImage?.url,
            baeNotification.msgsNumber,
            baeNotification.text,
            3
        )
        scheduleNotification(baeNotification.targetTime, intent, baeNotification)
        val bundle = Bundle()
        bundle.putInt("Bae Id", baeDetails.id ?: 0)
        bundle.putString("Bae Name", baeDetails.name ?: "")
        analyticsUtil.logEventWithBundle("EN Rescheduled", bundle)
        return true
    }

    /**
     * Schedules a type 5 alarm, stored as "O", one day ahead without checking existing records.
     * Its shared request code replaces any pending alarm for the bae. A missing id becomes -1 and
     * is still scheduled under that id. Example: now 1,000,000 gives a target of 87,400,000.
     */
    fun scheduleOverdueNotification(
        baeDetails: BaeDetails,
        text: String,
        reason: String
    ) {
        // One day, matching the hoursForward of 24 below.
        val targetTime = computeTargetTime(DateUtils.DAY_IN_MILLIS)
        val baeId = baeDetails.id ?: -1
        val baeName = baeDetails.name ?: ""
        val profileImage = baeDetails.profileImage?.url ?: ""
        val intent = buildReminderIntent(
            baeId,
            baeName,
            profileImage,
            1,
            text,
            5,
            24,
            reason
        )
        val scheduledTime = DateFormatter.formatInIsrael(targetTime)
        val schedulingID = UUID.randomUUID().toString()
        val baeNotification = BaeNotification(
            baeDetails.id ?: -1,
            targetTime,
            scheduledTime,
            "O",
            1,
            text,
            reason,
            schedulingID
        )
        scheduleNotification(targetTime, intent, baeNotification)
    }

    /**
     * Returns silently when id or name is null. Otherwise it schedules a type 2 alarm one hour
     * ahead. The stored record is a copy of the given one with only the target time and its string
     * changed, so type, reason and scheduling id carry over.
     */
    fun scheduleFollowUpNotification(baeNotification: BaeNotification, baeDetails: BaeDetails) {
        val baeId = baeDetails.id ?: return
        val baeName = baeDetails.name ?: return
        // One hour from now.
        val targetTimeInMillis = computeTargetTime(DateUtils.HOUR_IN_MILLIS)
        scheduleNotification(
            targetTimeInMillis,
            buildReminderIntent(
                baeId,
                baeName,
                baeDetails.profileImage?.url,
                baeNotification.msgsNumber,
                baeNotification.text,
                2,
                1,
                baeNotification.reason
            ),
            baeNotification.copy(targetTime = targetTimeInMillis, targetTimeStr = DateFormatter.formatInIsrael(targetTimeInMillis))
        )
    }

    /**
     * An entry that is not yet due blocks the reminder, while a due entry is cancelled and
     * replaced. An existing reminder is left as is and not rescheduled.
     */
    fun scheduleReminderNotification(
        baeId: Int,
        baeName: String,
        baeImage: String?,
        hours: Int,
        text: String,
        reason: String
    ) {
        if (notificationsTimes.hasEntryNotification(baeId)) {
            if (!isNotificationDue(baeId))
                return
            else
                cancelEntryNotification(baeId)
        }
        if (notificationsTimes.hasReminderNotification(baeId)) {
            return
        }
        // The product is computed as Int, so it stays exact only up to 596 hours. For example, 48
        // hours gives 172,800,000 ms.
        val targetTimeInMillis = computeTargetTime((hours * 3600000).toLong())
        val intent = buildReminderIntent(
            baeId,
            baeName,
            baeImage,
            1,
            text,
            2,
            hours,
            reason
        )
        val scheduledTime = DateFormatter.formatInIsrael(targetTimeInMillis)
        val schedulingID = UUID.randomUUID().toString()
        val baeNotification = BaeNotification(
            baeId,
            targetTimeInMillis,
            scheduledTime,
            "R",
            1,
            text,
            reason,
            schedulingID
        )
        scheduleNotification(targetTimeInMillis, intent, baeNotification)
    }

    /**
     * Does nothing while any entry record exists, or when the interaction, its metadata or its
     * text is missing.
     */
    fun scheduleInteractionNotification(
        baeId: Int,
        baeName: String,
        profileImageUrl: String,
        conversationEntry: ConversationEntry
    ) {
        if (notificationsTimes.hasEntryNotification(baeId)) {
            return
        }
        val interaction = conversationEntry.interaction ?: return
        val metadata = interaction.metadata ?: return
        val interactionText = metadata.interactionText() ?: return
        val tickerText = EmojiRegistry.replaceEmojis(interactionText)
        // The reminder must be cancelled first, or the call below would hit the existing-reminder
        // check and keep the old reminder. The fresh 48-hour reminder then uses the new text.
        cancelReminderNotification(baeId, "Interaction Notification")
        scheduleReminderNotification(baeId, baeName, profileImageUrl, 48, tickerText, "")
        // Type 2 here routes the tap to ChatActivity.
        showMessageNotification(2,baeId, baeName, profileImageUrl, tickerText)
    }

    /**
     * Wall-clock now plus the delay, for RTC_WAKEUP alarms; for example, now 5,000 and delay
     * 3,600,000 give 3,605,000.
     */
    fun computeTargetTime(delayInMillis: Long): Long {
        return System.currentTimeMillis() + delayInMillis
    }
}
