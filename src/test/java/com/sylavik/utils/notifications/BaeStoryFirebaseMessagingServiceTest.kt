/*
 * Delivers messages to BaeStoryFirebaseMessagingService by starting it with an Intent under
 * Robolectric, then checks what reaches the NotificationManager. A message with title and body
 * extras should post one notification showing the body. A message with only data extras such as
 * baeId should post none.
 */
package com.sylavik.utils.notifications

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.junit.After
import org.koin.core.context.stopKoin

@RunWith(RobolectricTestRunner::class)
class BaeStoryFirebaseMessagingServiceTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private fun deliver(intent: Intent) {
        // create runs the service's setup, and startCommand then passes the intent in with flags 0
        // and start id 1.
        Robolectric.buildService(BaeStoryFirebaseMessagingService::class.java, intent).create().startCommand(0, 1)
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun pushMessageShowsItsNotification() {
        deliver(Intent().putExtra("title", "Emma").putExtra("body", "Are you there?"))
        val posted = shadowOf(manager).allNotifications
        assertEquals(1, posted.size)
        // The body is shown as the notification's EXTRA_TEXT.
        assertEquals("Are you there?", posted[0].extras.getString(Notification.EXTRA_TEXT))
    }

    @Test
    fun dataOnlyMessagePostsNothing() {
        deliver(Intent().putExtra("baeId", "1"))
        // A baeId extra alone, with no title or body, must leave the notification list empty.
        assertTrue(shadowOf(manager).allNotifications.isEmpty())
    }
}
