package geo.api

import amplitude.AmplitudeRequest
import be.b_2
import de.f_2
import de.o_2
import de.t_2

interface GeoApi {

    /**
     * Both endpoints use absolute URLs, so any base URL configured for the service does not apply.
     */
    @f_2("http://www.mapquestapi.com/geocoding/v1/reverse")
    fun reverseGeocode(
        @t_2("key") token: String,
        @t_2("location") location: String
    ): b_2<ReverseGeocodeResponse>

    @o_2("https://api.amplitude.com/2/httpapi")
    fun logEvent(@de.a_2 request: AmplitudeRequest): b_2<Any?>
}
