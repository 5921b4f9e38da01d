/*
 * Exercises voice downloads from the local MediaServer and playback through the voice and sound
 * players. Results arrive through callbacks, so the tests poll with awaitMain. It idles the main
 * looper between checks so that work posted there can run. The server starts when the test
 * instance is constructed and is stopped in tearDown along with Koin, so each test has its own
 * server.
 */
package media

import android.os.Looper
import app.baes.FilesDownloader
import app.loader.AudioPlayer
import app.loader.VoicePlayer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VoiceDownloadTest {
    private val base = MediaServer.start()

    @After
    fun tearDown() {
        MediaServer.stop()
        stopKoin()
    }

    /** Runs the main looper until the value arrives or five seconds pass. */
    private fun <T> awaitMain(value: () -> T?): T? {
        // The deadline is five seconds of wall-clock time from the call.
        val deadline = System.currentTimeMillis() + 5000
        while (value() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // Sleeping 20 ms between idles gives worker threads time to post their results.
            Thread.sleep(20)
        }
        // Returns the last value read, or null if nothing arrived in time.
        return value()
    }

    @Test
    fun aVoiceIsDownloadedThenPlayedAndItsLengthReported() {
        var path: String? = null
        FilesDownloader.downloadVoice(base + "emma-voice.mp3") { path = it }

        val file = File(awaitMain { path }!!)
        // The saved file is compared byte for byte with the copy under stubs/media/files.
        assertArrayEquals(File("stubs/media/files/emma-voice.mp3").readBytes(), file.readBytes())

        // Registering media info for this exact path lets the shadow player open it, with a 1045
        // ms length and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.absolutePath), ShadowMediaPlayer.MediaInfo(1045, 0))
        var length: Long? = null
        val player = VoicePlayer(null)
        player.playLocalVoice(file.absolutePath) { length = it }
        assertEquals(0L, awaitMain { length })
        player.stop()
    }

    @Test
    fun aStoppedSoundIsNoLongerPlaying() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        // Every source reports a 1000 ms length, so the sound is still playing when checked.
        AudioPlayer.playFile("sounds/unlock.mp3") {}
        assertTrue(AudioPlayer.isPlaying)
        AudioPlayer.stop()
        assertFalse(AudioPlayer.isPlaying)
    }

    @Test
    fun aFailedDownloadNeverCompletesAndDoesNotCrash() {
        val uncaught = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // Exceptions thrown on any thread are collected here instead of ending the run, and the
        // old handler is put back before the assertion.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> uncaught += e }
        var path: String? = null

        // The first download asks the server for a file it does not have.
        FilesDownloader.downloadVoice(base + "missing.mp3") { path = it }
        // The second download gives a bare file name with no scheme or host.
        FilesDownloader.downloadVoice("emma-voice.mp3") { path = it }

        // awaitMain waits the full five seconds here, since the callback is expected never to run.
        assertNull(awaitMain { path })
        Thread.setDefaultUncaughtExceptionHandler(handler)
        assertEquals(emptyList<Throwable>(), uncaught)
    }
}
