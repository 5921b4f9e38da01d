/*
 * Runs BaseActivity through its lifecycle with Robolectric and checks what it keeps in
 * BaeApplication: the current activity while resumed, a count of started activities and an
 * inBackground flag. The sleeps show that the flag turns true only after the activity stays paused
 * for less than 2.5 seconds. They also show that resuming within that time stops the flag from
 * turning true.
 */
package app.chat

import com.sylavik.BaeApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {

    @Test
    fun keepsTheCurrentActivityAndTheStartedCountAndRunsTheBackgroundTimer() {
        val controller = Robolectric.buildActivity(BaseActivity::class.java).setup()
        val app = BaeApplication.instance
        assertSame(controller.get(), BaeApplication.currentActivity)
        assertEquals(1, BaseActivity.getActiveCount())

        controller.pause()
        assertNull(app.currentActivity)
        Thread.sleep(2500)
        assertTrue(app.inBackground)

        controller.resume()
        assertFalse(app.inBackground)
        controller.pause()
        controller.resume()
        Thread.sleep(2500)
        assertFalse(app.inBackground)

        controller.pause().stop()
        assertEquals(0, BaseActivity.getActiveCount())
    }
}
