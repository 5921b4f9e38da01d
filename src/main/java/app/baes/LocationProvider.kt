/*
 * Gets the device's newest last-known position, reverse-geocodes it, and reports a BaeLocation to
 * the listener once. It also builds static map image URLs. Both keys start out empty and must be
 * set before use, or requests go out with an empty key. The listener is read when the geocoder
 * answers, not when the request is made, so the answer goes to whichever listener is set at that
 * moment.
 */
package app.baes

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.sylavik.BaeApplication
import com.sylavik.entities.locations.BaeCoordinate
import com.sylavik.entities.locations.BaeLocation
import geo.api.ApiClient
import geo.api.ReverseGeocodeResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The user's location for the story: the device's last known position, turned into a city and
 * country through MapQuest's reverse geocoding, and the static map image of a location (Google
 * Static Maps). The keys come from Remote Config at the splash screen.
 */
class LocationProvider {
    private var mapQuestKey: String = ""
    private var googleMapsKey: String = ""
    var locationListener: LocationListener? = null

    fun setMapQuestKey(key: String) {
        mapQuestKey = key
    }

    fun setGoogleMapsKey(key: String) {
        googleMapsKey = key
    }

    /**
     * Reports the device's position once, with city and country when the geocoder answers; nothing
     * is reported when no position is known or location permission is missing.
     */
    @SuppressLint("MissingPermission")
    fun startLocationUpdates(listener: LocationListener) {
        // Each call replaces the listener that any earlier, still pending request will report to.
        locationListener = listener
        val manager = BaeApplication.appContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val position: Location = try {
            // Picks the newest fix by time among the enabled providers. A missing permission or no
            // fix at all makes the whole try expression null, and the method returns without
            // reporting. No provider is asked for a fresh fix.
            manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
        } catch (e: SecurityException) {
            null
        } ?: return
        val coordinate = BaeCoordinate(position.latitude, position.longitude)
        // The query is the raw position, for example "32.08,34.78".
        ApiClient.getInstance().getApiService().reverseGeocode(mapQuestKey, "${position.latitude},${position.longitude}")
            .enqueue(object : Callback<ReverseGeocodeResponse> {
                override fun onResponse(call: Call<ReverseGeocodeResponse>, response: Response<ReverseGeocodeResponse>) {
                    // Takes the first location of the first result. A missing body or empty
                    // results leave country, city and address null, but the coordinate is still
                    // reported.
                    val place = response.body()?.results?.firstOrNull()?.locations?.firstOrNull()
                    locationListener?.onLocationChanged(BaeLocation(place?.country, place?.city, place?.formatShortAddress(), "", coordinate, null))
                }

                override fun onFailure(call: Call<ReverseGeocodeResponse>, t: Throwable) {
                    // A network failure still reports the coordinate, with every place field null.
                    locationListener?.onLocationChanged(BaeLocation(null, null, null, "", coordinate, null))
                }
            })
    }

    fun buildStaticMapUrl(location: BaeLocation, width: Int, height: Int, zoom: Int): String {
        // Coordinates win. Without them the center is "city,country", skipping null parts, for
        // example "Paris,France". With neither, the center is empty.
        val center = location.coordinate?.let { "${it.latitude},${it.longitude}" }
            ?: listOfNotNull(location.city, location.country).joinToString(",")
        // The marker sits at the same center.
        return "https://maps.googleapis.com/maps/api/staticmap?center=$center&zoom=$zoom&size=${width}x$height" +
            "&markers=$center&key=$googleMapsKey"
    }

    interface LocationListener {
        fun onLocationChanged(location: BaeLocation)
    }
}
