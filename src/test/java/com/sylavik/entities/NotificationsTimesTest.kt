package com.sylavik.entities

import com.sylavik.entities.notifications.BaeNotification
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationsTimesTest {

    @Test
    fun keepsOneScheduledNotificationPerBaeAcrossInstances() {
        val times = NotificationsTimes()
        times.setNotification(BaeNotification(1, 1000L, "", "E", 2, "Hey", "", "a"))
        times.setNotification(BaeNotification(1, 2000L, "", "R", 0, "Miss you", "", "b"))
        times.setNotification(BaeNotification(2, 3000L, "", "E", 1, "Hi", "", "c"))
        times.deleteNotification(2)

        val reloaded = NotificationsTimes()
        assertTrue(reloaded.hasReminderNotification(1))
        assertFalse(reloaded.hasEntryNotification(1))
        assertEquals("Miss you", reloaded.getNotification(1)!!.text)
        assertTrue(reloaded.allNotificationsForBae(2).isEmpty())
    }
}
