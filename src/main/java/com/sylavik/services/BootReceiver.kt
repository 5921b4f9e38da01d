/*
 * After boot, the receiver reloads the bae list and re-arms the notifications stored in
 * NotificationsTimes through NotificationScheduler. A bae with an entry notification goes to
 * rescheduleEntryNotification; otherwise a reminder notification goes to
 * scheduleFollowUpNotification. In both branches, baes whose notification isNotificationDue
 * reports as due are skipped, as are baes with a null id or no stored notification.
 */
package com.sylavik.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import app.baes.BaeListManager
import app.chapter.flow.NotificationScheduler

import com.sylavik.entities.NotificationsTimes

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class BootReceiver : BroadcastReceiver(), KoinComponent {
    // Resolved from Koin's root scope on first use.
    private val baeListManager: BaeListManager by inject()
    private val reminderService: NotificationScheduler by inject()
    private val notificationsTimes: NotificationsTimes by inject()

    override fun onReceive(context: Context, intent: Intent) {
        // Kotlin's nullable equals returns false for a null action, so any other broadcast is
        // ignored.
        if (intent.action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            baeListManager.loadBaes {
                it?.forEach { baeDetails ->
                    baeDetails.id?.let { baeId ->
                        if (notificationsTimes.hasEntryNotification(baeId)) {
                            if (!reminderService.isNotificationDue(baeId)) {
                                // return@let leaves only this bae's block, so the loop continues
                                // with the next bae.
                                val notification = notificationsTimes.getNotification(baeId) ?: return@let
                                reminderService.rescheduleEntryNotification(notification, baeDetails)
                            }
                        }
                        else if (notificationsTimes.hasReminderNotification(baeId)) {
                            if (!reminderService.isNotificationDue(baeId)) {
                                val notification = notificationsTimes.getNotification(baeId) ?: return@let
                                reminderService.scheduleFollowUpNotification(notification, baeDetails)
                            }
                        }
                    }
                }
            }
        }
    }

}
