/*
 * Exercises NotificationTestPanel's two views on a plain Robolectric activity registered as
 * BaeApplication's current activity. The test stores one entry notification and adds the
 * notification list to a RelativeLayout. It checks that the first row starts with the bae id and
 * type, and that the list's button removes the list again. It then adds the number picker and
 * presses its third child, expecting the callback to report chapter 1 and entry 1.
 */
package app.chapter.flow

import android.app.Activity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.sylavik.BaeApplication
import com.sylavik.entities.NotificationsTimes
import com.sylavik.entities.notifications.BaeNotification
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationTestPanelTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun panelListsTheScheduledNotificationsAndReportsTheChosenTestTime() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        BaeApplication.instance.currentActivity = activity
        val times = NotificationsTimes()
        times.setNotification(BaeNotification(1, 0L, "", "E", 2, "Are you there?", "", "u1"))
        val panel = NotificationTestPanel(times)
        val content = RelativeLayout(activity)

        panel.addNotificationList(activity, content) {}
        val list = content.getChildAt(0) as LinearLayout
        // A row begins with the id, a dash and the type, so bae 1 with type E starts with "1-E, ".
        assertTrue((list.getChildAt(0) as TextView).text.startsWith("1-E, "))
        (list.getChildAt(1) as Button).performClick()
        assertEquals(0, content.childCount)

        var chosen: Pair<Int, Int>? = null
        panel.addNumberPicker(2, content) { chapter, entry -> chosen = chapter to entry }
        val picker = content.getChildAt(0) as LinearLayout
        (picker.getChildAt(2) as Button).performClick()
        assertEquals(1 to 1, chosen)
    }
}
