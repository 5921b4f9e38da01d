/*
 * Collects small checks of utility classes from several packages: executor factories, a stream
 * that joins files, a binary tag codec, an installation id, a token value class, Base64, a
 * level-filtered logger, an options bundle store, a random source and a stopwatch. The tests run
 * under Robolectric, so Bundle, Log and the application context work, and TemporaryFolder gives
 * each test fresh files. The logger's level is global state, so the logging test sets it to DEBUG
 * and puts it back to WARN before it ends.
 */
package io

import android.os.Bundle
import android.util.Log
import org.robolectric.RuntimeEnvironment
import app.installation.InstallationIdProvider
import app.random.ThreadLocalRandomSource
import app.selranix.BinaryTagContextCodec
import app.timing.measureWithResult
import app.token.Token
import app.util.Base64
import app.util.Logger
import core.state.AppState
import io.opencensus.tags.Tag
import io.opencensus.tags.TagContext
import io.opencensus.tags.TagKey
import io.opencensus.tags.TagValue
import io.opencensus.tags.propagation.TagContextDeserializationException
import java.io.File
import java.util.Collections
import java.util.concurrent.ExecutorService
import java.util.concurrent.ThreadLocalRandom
import java.util.concurrent.TimeUnit
import media.extractor.OptionsFactory
import media.extractor.ParamStore
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UtilitiesTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun executorFactoriesGiveNewNamedSingleThreadExecutors() {
        val background = BackgroundExecutorFactory().get() as ExecutorService
        val task = TaskExecutorFactory.createExecutor() as ExecutorService
        // A second factory returns a different executor instance from the first.
        assertNotSame(background, BackgroundExecutorFactory().get())
        // Thread names are checked by prefix only, since the number after # is not fixed.
        assertTrue(background.submit<String> { Thread.currentThread().name }.get(5, TimeUnit.SECONDS).startsWith("Background Thread #"))
        assertTrue(task.submit<String> { Thread.currentThread().name }.get(5, TimeUnit.SECONDS).startsWith("Task Thread #"))
        background.shutdown()
        task.shutdown()
    }

    @Test
    fun concatenatedStreamReadsFilesAsOne() {
        // The empty middle file checks that a zero-length part is passed over without ending the
        // stream early.
        val files = listOf("ab", "", "cde").mapIndexed { i, text -> folder.newFile("part$i").also { it.writeText(text) } }
        assertEquals("abcde", ConcatenatedFileStream(Collections.enumeration(files)).readBytes().decodeToString())
        val stream = ConcatenatedFileStream(Collections.enumeration(files))
        assertEquals('a'.code, stream.read())
        stream.close()
        // After close, read returns -1 rather than throwing.
        assertEquals(-1, stream.read())
        // A missing first file fails in the constructor itself, before any read.
        assertThrows(java.io.FileNotFoundException::class.java) {
            ConcatenatedFileStream(Collections.enumeration(listOf(File(folder.root, "missing"))))
        }
    }

    @Test
    fun tagCodecRoundTrip() {
        val tags = listOf(Tag.create(TagKey.create("frontend"), TagValue.create("mobile")), Tag.create(TagKey.create("k"), TagValue.create("")))
        val context = object : TagContext() {
            override fun getIterator() = tags.iterator()
        }
        val codec = BinaryTagContextCodec()
        val bytes = codec.serialize(context)
        // The expected bytes list the tags in order after an opening 0. Each tag is a 0, the key's
        // length and bytes, then the value's length and bytes. So "frontend" gives a length of 8,
        // "mobile" gives 6, and the empty value of k is a lone 0 length.
        assertArrayEquals(byteArrayOf(0, 0, 8) + "frontend".toByteArray() + byteArrayOf(6) + "mobile".toByteArray() + byteArrayOf(0, 1, 'k'.code.toByte(), 0), bytes)
        // Deserializing gives a context equal to the one serialized, tag for tag.
        assertEquals(context, codec.deserialize(bytes))
        // Empty input, a lone 1, and a key length of 9 followed by a single byte must all be
        // rejected with the library's deserialization exception.
        assertThrows(TagContextDeserializationException::class.java) { codec.deserialize(ByteArray(0)) }
        assertThrows(TagContextDeserializationException::class.java) { codec.deserialize(byteArrayOf(1)) }
        assertThrows(TagContextDeserializationException::class.java) { codec.deserialize(byteArrayOf(0, 0, 9, 'a'.code.toByte())) }
    }

    @Test
    fun installationIdIsMadeOnceAndKept() {
        val context = RuntimeEnvironment.getApplication()
        val id = InstallationIdProvider(context).id
        // A second provider on the same context returns the stored id, not a newly made one.
        assertEquals(id, InstallationIdProvider(context).id)
        assertEquals(36, id.length)
    }

    @Test
    fun tokenBase64LoggerAndOptions() {
        assertEquals(Token("abc"), Token("abc"))
        assertEquals(Token("abc").hashCode(), Token("abc").hashCode())
        // Equality compares the wrapped value, and a null value differs from a non-null one.
        assertNotEquals(Token("abc"), Token(null))
        assertEquals("Token{token=abc}", Token("abc").toString())

        assertEquals("aGVsbG8=", Base64.encodeString("hello"))
        assertEquals("YQ==", String(Base64.encode(byteArrayOf('a'.code.toByte()))))

        ShadowLog.clear()
        // At the starting level, info is dropped and warn is kept. Lowering the level to DEBUG
        // then lets debug messages through.
        Logger.info("T", "dropped")
        Logger.warn("T", "kept")
        Logger.setLevel(Log.DEBUG)
        Logger.debug("T", "now kept")
        // Restores the level the test started with, since the logger level outlives this test.
        Logger.setLevel(Log.WARN)
        assertEquals(listOf("kept", "now kept"), ShadowLog.getLogsForTag("T").map { it.msg })

        val params = OptionsFactory.getInstance().a() as ParamStore
        assertNotSame(params, OptionsFactory.getInstance().a())
        assertFalse(params.isUsingExtractorStream)
        params.mergeBundle(Bundle().apply { putBoolean("usingExtractorStream", true) })
        params.mergeBundle(Bundle().apply { putBoolean("usingExtractorStream", false) })
        // Merging a later false does not clear a true that was already merged, so the flag stays
        // set.
        assertTrue(params.isUsingExtractorStream)
    }

    @Test
    fun randomSourceAndStopwatch() {
        // The source hands back the current thread's ThreadLocalRandom rather than a generator of
        // its own.
        assertSame(ThreadLocalRandom.current(), ThreadLocalRandomSource().impl())
        // Twenty calls giving at least two distinct levels shows the level is not fixed.
        assertTrue((1..20).map { AppState.level() }.toSet().size > 1)
        val (result, millis) = measureWithResult { Thread.sleep(5); "done" }
        assertEquals("done", result)
        // Only a lower bound is checked: the 5 ms sleep sets the least time measured, and
        // scheduling can only add to it.
        assertTrue(millis >= 5.0)
    }
}
