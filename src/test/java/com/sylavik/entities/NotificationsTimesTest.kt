/*
 * Checks that NotificationsTimes keeps at most one notification per bae, that its contents can be
 * read by a fresh instance, and that a delete is seen by a fresh instance too.
 */
package com.sylavik.entities

import com.sylavik.entities.notifications.BaeNotification
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationsTimesTest {
    /**
     * Builds a notification whose type is the given letter; the uuid is taken from the type, so
     * each one stays distinct.
     */
    private fun notification(baeId: Int, type: String) =
        BaeNotification(baeId, 1_000L, "01/01/2026 00:00", type, 1, "Hi", "", "uuid-$type")

    @After
    fun tearDown() = stopKoin()

    @Test
    fun oneNotificationPerBaeIsKeptAndSurvivesANewInstance() {
        val times = NotificationsTimes()
        times.setNotification(notification(1, "E"))
        // A second notification for bae 1 replaces the first: afterwards bae 1 has the R reminder,
        // no E entry, and one notification in all.
        times.setNotification(notification(1, "R"))
        times.setNotification(notification(2, "E"))

        // A new instance sees the earlier writes, so they are kept outside the object that made
        // them.
        val reloaded = NotificationsTimes()
        assertTrue(reloaded.hasReminderNotification(1))
        assertFalse(reloaded.hasEntryNotification(1))
        assertTrue(reloaded.hasEntryNotification(2))
        assertEquals(1, reloaded.allNotificationsForBae(1).size)

        reloaded.deleteNotification(1)
        // The check reads through yet another instance, so the deletion was stored as well.
        assertNull(NotificationsTimes().getNotification(1))
    }
}
