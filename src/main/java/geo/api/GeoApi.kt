package geo.api

import amplitude.AmplitudeRequest
import retrofit2.Call as b_2
import retrofit2.http.Body
import retrofit2.http.GET as f_2
import retrofit2.http.POST as o_2
import retrofit2.http.Query as t_2

interface GeoApi {

    /**
     * Both endpoints use absolute URLs, so any base URL configured for the service does not apply;
     * ApiClient points each host at its setting.
     */
    @f_2("https://www.mapquestapi.com/geocoding/v1/reverse")
    fun reverseGeocode(
        @t_2("key") token: String,
        @t_2("location") location: String
    ): b_2<ReverseGeocodeResponse>

    @o_2("https://api.amplitude.com/2/httpapi")
    fun sendAmplitudeEvent(@Body request: AmplitudeRequest): b_2<Any>
}
