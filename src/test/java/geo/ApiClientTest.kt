/*
 * Tests the shared API client against a local RecordingServer. The analytics endpoint address is
 * read from the amplitude.url system property, so the @After method clears it to keep it from
 * leaking into other tests. One test checks the path and JSON key names of a posted event. The
 * other checks only the URL scheme of a reverse-geocoding call, which it builds but never sends.
 */
package geo

import amplitude.AmplitudeEvents
import amplitude.AmplitudeRequest
import geo.api.ApiClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import support.RecordingServer

class ApiClientTest {

    @After
    fun clearSettings() {
        System.clearProperty("amplitude.url")
    }

    @Test
    fun amplitudeEventIsPostedWithItsJsonKeys() {
        RecordingServer("""{"code":200}""").use { server ->
            System.setProperty("amplitude.url", server.url)
            val event = AmplitudeEvents("uid", "BACKGROUND", 1700000000, "1.0", "Android", "Android", "14", "Israel")
            ApiClient.getInstance().getApiService().sendAmplitudeEvent(AmplitudeRequest("amp-key", event)).execute()
            val request = server.take()
            assertEquals("/2/httpapi", request.path)
            // startsWith allows further content after the event object. The body is passed as the
            // message, so a failure shows what was actually sent.
            assertTrue(request.body, request.body.startsWith("""{"api_key":"amp-key","events":{"user_id":"uid","event_type":"BACKGROUND","time":1700000000,"app_version":"1.0","platform":"Android","os_name":"Android","os_version":"14","country":"Israel"}"""))
        }
    }

    @Test
    fun reverseGeocodingGoesOverHttps() {
        // Only the built request is inspected and execute is never called, so no network is
        // needed.
        val call = ApiClient.getInstance().getApiService().reverseGeocode("KEY", "32.8,35.0")
        assertEquals("https", call.request().url().scheme())
    }
}
