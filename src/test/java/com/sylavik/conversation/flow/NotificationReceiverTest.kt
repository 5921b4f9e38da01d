/*
 * Checks the notifications that NotificationScheduler sets up once Android delivers them, using
 * Robolectric's shadow alarm and notification managers. Each test schedules through the scheduler
 * taken from Koin's global context. fire() then triggers the single pending alarm, waits for
 * notification id 1, and returns the intent a tap would send, so each test can check where the tap
 * leads. The boot test instead stores a notification in NotificationsTimes and broadcasts
 * BOOT_COMPLETED to see the alarm set again from storage.
 */
package com.sylavik.conversation.flow

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import app.baes.UserPreferences
import app.chapter.flow.NotificationScheduler
import com.google.firebase.FirebaseApp
import com.sylavik.activities.ChatActivity
import com.sylavik.activities.HomeActivity
import com.sylavik.entities.BaeDetails
import com.sylavik.entities.NotificationsTimes
import com.sylavik.entities.notifications.BaeNotification
import keystore.AndroidKeyStoreProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowLooper

/** Android's own deliveries: an alarm firing while the app is not in front, and BOOT_COMPLETED. */
@RunWith(RobolectricTestRunner::class)
class NotificationReceiverTest {
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var scheduler: NotificationScheduler
    private lateinit var alarms: ShadowAlarmManager

    @Before
    fun setUp() {
        AndroidKeyStoreProvider.install()
        // The scheduler comes from the global Koin context, so the test uses the instance the
        // app's wiring provides rather than one built here.
        scheduler = GlobalContext.get().get()
        alarms = shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    }

    @After
    fun tearDown() = FirebaseApp.clearInstancesForTest()

    private fun fire(): Intent {
        // single() requires exactly one pending alarm, so a test that leaves an extra or missing
        // alarm fails here.
        val alarm = alarms.scheduledAlarms.single()
        alarms.fireAlarm(alarm)
        ShadowLooper.idleMainLooper()
        val notifications = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // The avatar loads on Glide's threads; the notification is posted once it has failed or come.
        for (wait in 1..50) if (notifications.getNotification(1) == null) Thread.sleep(100).also { ShadowLooper.idleMainLooper() }
        // After at most 50 waits of 100 ms, about five seconds, the notification is read whether
        // or not it came; if it never came, the checks below fail.
        val notification = notifications.getNotification(1)
        assertEquals("Emma", shadowOf(notification).contentTitle)
        // Both the reminder and the sale notice are expected on channel "1".
        assertEquals("1", notification.channelId)
        // The content intent is a PendingIntent, and its shadow gives back the Intent it wraps,
        // which is what a tap would start.
        return shadowOf(notification.contentIntent).savedIntent
    }

    @Test
    fun aFiredReminderPostsTheBaesMessageOpeningHerChatAndComesBack() {
        // The 48 passed here is the interval in hours that the last check measures, 48 × 3,600,000
        // ms ahead of now.
        scheduler.scheduleReminderNotification(1, "Emma", null, 48, "Miss you", "Away")
        val tap = fire()
        assertEquals(ChatActivity::class.java.name, tap.component?.className)
        assertEquals(1, tap.getIntExtra("BaeId", -1))
        // Firing also records bae 1 in the backOnline preference, stored as the list text "[1]".
        assertEquals("[1]", UserPreferences.getString("backOnline"))
        // The reminder is set again for its hours forward.
        assertTrue(scheduler.isReminderScheduled(1))
        // The expected trigger is now plus 48 × 3,600,000 = 172,800,000 ms; the 5000 ms tolerance
        // covers the time the test itself takes.
        assertEquals(System.currentTimeMillis() + 48 * 3600000.0, alarms.scheduledAlarms.single().triggerAtMs.toDouble(), 5000.0)
    }

    @Test
    fun aFiredSaleNoticeOpensHomeWithThePromotion() {
        // An overdue notice opens Home, not the chat, and marks the tap with the sale promotion
        // flag.
        scheduler.scheduleOverdueNotification(BaeDetails(1, null, null, "Emma", onlineStatus = 1, chapter = 1, entry = 1, voted = false, finished = false), "On sale", "Sale Dismissed")
        val tap = fire()
        assertEquals(HomeActivity::class.java.name, tap.component?.className)
        assertTrue(tap.getBooleanExtra("BaeSalePromotion", false))
    }

    @Test
    fun afterABootTheStoredEntryAlarmIsSetAgain() {
        // The stored time is one hour, 3,600,000 ms, ahead of now.
        val later = System.currentTimeMillis() + 3600000
        // The notification only goes into NotificationsTimes and no alarm is set here, so the
        // alarm found after the boot broadcast was made by the receiver.
        GlobalContext.get().get<NotificationsTimes>().setNotification(BaeNotification(1, later, "", "E", 2, "Hi", "", "u"))
        context.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        ShadowLooper.idleMainLooper()
        val alarm = alarms.scheduledAlarms.single()
        assertEquals(later, alarm.triggerAtMs)
        // The alarm set again keeps the stored time exactly, and its intent carries the type extra
        // 3.
        assertEquals(3, shadowOf(alarm.operation).savedIntent.getIntExtra("type", -1))
    }
}
