/*
 * Checks that LocationProvider takes the last known GPS fix, sends it to a reverse-geocoding
 * endpoint and reports the returned city and country to its listener. The endpoint is a local
 * RecordingServer whose address is put in the geocoder.url system property. The property is
 * cleared afterwards so no later test inherits it.
 */
package app.baes

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.sylavik.entities.locations.BaeLocation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import support.RecordingServer
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LocationProviderTest {

    @After
    fun clearSetting() {
        System.clearProperty("geocoder.url")
    }

    @Test
    fun lastPositionIsReverseGeocodedToCityAndCountry() {
        val reply = """{"results":[{"locations":[{"street":"Main St","adminArea5":"Haifa","adminArea1":"IL"}]}]}"""
        RecordingServer(reply).use { server ->
            System.setProperty("geocoder.url", server.url)
            val app = RuntimeEnvironment.getApplication()
            // Both location permissions are granted and GPS is enabled so that the provider can
            // read the last known position.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 32.8
                longitude = 35.0
                time = 1000
            })
            val found = LinkedBlockingQueue<BaeLocation>()
            val provider = LocationProvider()
            provider.setMapQuestKey("KEY")
            provider.startLocationUpdates(object : LocationProvider.LocationListener {
                override fun onLocationChanged(location: BaeLocation) {
                    found.add(location)
                }
            })
            // take() waits for the provider's request. The path and query show what was sent: the
            // key, then latitude and longitude as written, separated by a comma.
            val request = server.take()
            assertEquals("/geocoding/v1/reverse", request.path)
            assertEquals("key=KEY&location=32.8,35.0", request.query)
            // The listener may be called on another thread, so its result goes through a blocking
            // queue that is awaited for up to 10 seconds.
            val location = found.poll(10, TimeUnit.SECONDS)!!
            // The city comes from adminArea5 and the country from adminArea1 of the first
            // location, and the street is not asserted.
            assertEquals("Haifa", location.city)
            assertEquals("IL", location.country)
            assertEquals(32.8, location.coordinate!!.latitude!!, 0.0)
        }
    }
}
