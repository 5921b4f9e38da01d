/*
 * Points SlackClient.send at a RecordingServer through the slack.url system property and checks
 * what is posted and which callback fires. A text and attachment request goes as JSON to the
 * webhook path built from the key. A 400 answer reaches onError with the response body, and a
 * request with neither text nor attachment is refused when built.
 */
package slack

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import slack.api.SlackClient
import slack.model.SlackAttachment
import slack.model.SlackRequest
import support.RecordingServer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SlackClientTest {

    @After
    fun clearSetting() {
        // Cleared after each test so the server URL does not leak into other tests.
        System.clearProperty("slack.url")
    }

    @Test
    fun postsReportToWebhookPathAsJson() {
        RecordingServer().use { server ->
            System.setProperty("slack.url", server.url)
            val done = CountDownLatch(1)
            val request = SlackRequest.SlackRequestBuilder("T1/B2/secret").setText("EXCEPTION!")
                .addAttachment(SlackAttachment.SlackAttachmentBuilder().setColor("#C71C1C").setText("boom")
                    .addField("reason", "Tried to record event").build())
                .build()
            // Only onSuccess is overridden, so onError must have a default body. The latch is
            // counted down here and awaited below.
            SlackClient.send(request, object : SlackClient.SlackCallback {
                override fun onSuccess() = done.countDown()
            })
            // take() waits for the request itself, failing after ten seconds, before the callback
            // is awaited.
            val recorded = server.take()
            assertTrue(done.await(10, TimeUnit.SECONDS))
            assertEquals("POST", recorded.method)
            assertEquals("/services/T1/B2/secret", recorded.path)
            assertTrue(recorded.contentType!!.startsWith("application/json"))
            assertTrue(recorded.body, recorded.body.contains("\"text\":\"EXCEPTION!\""))
            // A field added without a short flag is sent with short set to false.
            assertTrue(recorded.body, recorded.body.contains("{\"title\":\"reason\",\"value\":\"Tried to record event\",\"short\":false}"))
        }
    }

    @Test(expected = com.proexpress.slackwebhook.model.SlackPropertyException::class)
    fun requestWithoutTextOrAttachmentIsRejected() {
        SlackRequest.SlackRequestBuilder("key").build()
    }

    @Test
    fun errorStatusCallsOnErrorWithBody() {
        RecordingServer("invalid_payload", 400).use { server ->
            System.setProperty("slack.url", server.url)
            val done = CountDownLatch(1)
            val errors = arrayOfNulls<String>(1)
            SlackClient.send(SlackRequest.SlackRequestBuilder("k").setText("x").build(), object : SlackClient.SlackCallback {
                override fun onError(error: String?) {
                    errors[0] = error
                    done.countDown()
                }
            })
            server.take()
            assertTrue(done.await(10, TimeUnit.SECONDS))
            assertEquals("invalid_payload", errors[0])
        }
    }
}
