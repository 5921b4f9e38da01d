/*
 * Checks NotificationScheduler against Robolectric's shadow AlarmManager and the
 * NotificationsTimes store, both fetched from the Koin global context. A bae holds at most one
 * alarm, so assertFiresIn reads the single scheduled alarm. It checks that alarm's type, its
 * trigger time within five seconds of now plus the delay, its target receiver and its "type"
 * extra. The tests go through reminders, overdue notices and follow-ups, then show how a pending
 * entry notification blocks or yields to a reminder. They also show that cancelling clears both
 * the stored record and the alarm.
 */
package app.chapter.flow

import android.app.AlarmManager
import android.content.Context
import com.google.firebase.FirebaseApp
import com.sylavik.conversation.flow.NotificationReceiver
import com.sylavik.entities.BaeDetails
import com.sylavik.entities.ConversationEntry
import com.sylavik.entities.NotificationsTimes
import com.sylavik.entities.notifications.BaeNotification
import keystore.AndroidKeyStoreProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager

@RunWith(RobolectricTestRunner::class)
class NotificationSchedulerTest {
    /**
     * One hour in milliseconds; delays given to the scheduler in hours are compared against
     * multiples of it.
     */
    private val hour = 3600000L
    private lateinit var scheduler: NotificationScheduler
    private lateinit var times: NotificationsTimes
    private lateinit var alarms: ShadowAlarmManager

    @Before
    fun setUp() {
        AndroidKeyStoreProvider.install()
        scheduler = GlobalContext.get().get()
        times = GlobalContext.get().get()
        alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    }

    @After
    fun tearDown() = FirebaseApp.clearInstancesForTest()

    /**
     * single() fails the test if there is no alarm or more than one, which is how the
     * one-alarm-per-bae rule is checked here.
     */
    private fun alarm(): ShadowAlarmManager.ScheduledAlarm = alarms.scheduledAlarms.single()

    private fun assertFiresIn(delay: Long, type: Int) {
        val alarm = alarm()
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type)
        // Compared as doubles so a 5000 ms tolerance can absorb the time between scheduling and
        // this check; for example, a 48-hour reminder must trigger at now plus 172800000 ms, give
        // or take five seconds.
        assertEquals((System.currentTimeMillis() + delay).toDouble(), alarm.triggerAtMs.toDouble(), 5000.0)
        val intent = shadowOf(alarm.operation).savedIntent
        assertEquals(NotificationReceiver::class.java.name, intent.component?.className)
        // The default of -1 makes a missing extra fail the comparison, since the expected types
        // here are 2 and 5.
        assertEquals(type, intent.getIntExtra("type", -1))
    }

    @Test
    fun eachKindSetsOneExactAlarmPerBaeAndIsKept() {
        // Named arguments leave the other BaeDetails fields at their defaults; id 1 matches the
        // bae used for the reminder below.
        val emma = BaeDetails(1, null, null, "Emma", onlineStatus = 1, chapter = 1, entry = 1, voted = false, finished = false)
        scheduler.scheduleReminderNotification(1, "Emma", null, 48, "Miss you", "")
        // The reminder fires 48 hours ahead with type 2, and its stored record makes
        // isReminderScheduled true.
        assertFiresIn(48 * hour, 2)
        assertTrue(scheduler.isReminderScheduled(1))

        // A second reminder never moves the first.
        scheduler.scheduleReminderNotification(1, "Emma", null, 2, "Again", "")
        assertFiresIn(48 * hour, 2)

        // The overdue sale notice replaces the bae's alarm (one slot a bae) and is kept as "O".
        scheduler.scheduleOverdueNotification(emma, "On sale", "Sale Dismissed")
        // The overdue notice fires 24 hours ahead with type 5 and replaces the reminder; single()
        // would fail if both remained.
        assertFiresIn(24 * hour, 5)
        assertEquals("O", times.getNotification(1)?.type)

        // The follow-up is built from the stored record and fires one hour ahead with type 2,
        // carrying hoursForward 1.
        scheduler.scheduleFollowUpNotification(times.getNotification(1)!!, emma)
        assertFiresIn(hour, 2)
        assertEquals(1, shadowOf(alarm().operation).savedIntent.getIntExtra("hoursForward", -1))
        // The kept record carries the follow-up's time, not the one it was made from.
        assertEquals(alarm().triggerAtMs, times.getNotification(1)!!.targetTime)
    }

    @Test
    fun anEntryWithNothingToSendStillCancelsThePendingReminder() {
        val liam = BaeDetails(2, null, null, "Liam", onlineStatus = 1, chapter = 1, entry = 1, voted = false, finished = false)
        scheduler.scheduleReminderNotification(2, "Liam", null, 48, "Miss you", "")
        // An empty ConversationEntry has nothing to send, so the call returns false. Even so, the
        // 48-hour reminder set just before is gone from both the store and the AlarmManager.
        assertFalse(scheduler.scheduleEntryNotification(2, "Liam", null, ConversationEntry(), hour, liam))
        assertNull(times.getNotification(2))
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }

    @Test
    fun aPendingEntryBlocksRemindersUntilDueAndCancelClearsRecordAndAlarm() {
        val later = System.currentTimeMillis() + hour
        // An entry record of type "E" due one hour from now is stored directly, with no alarm
        // behind it.
        times.setNotification(BaeNotification(2, later, "", "E", 1, "Hi", "", "u"))
        scheduler.scheduleReminderNotification(2, "Liam", null, 48, "Miss you", "")
        // While that entry is still pending, the reminder is refused: no alarm is set, the entry
        // record stays and nothing is due yet.
        assertTrue(alarms.scheduledAlarms.isEmpty())
        assertTrue(times.hasEntryNotification(2))
        assertFalse(scheduler.isNotificationDue(2))

        // An overdue entry gives way to the reminder.
        times.setNotification(BaeNotification(2, later - 2 * hour, "", "E", 1, "Hi", "", "u"))
        scheduler.scheduleReminderNotification(2, "Liam", null, 48, "Miss you", "")
        assertTrue(scheduler.isReminderScheduled(2))
        assertFiresIn(48 * hour, 2)

        // Cancelling removes the stored record and its alarm together.
        scheduler.cancelReminderNotification(2, "Test")
        assertNull(times.getNotification(2))
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }
}
