package geo.api

import amplitude.AmplitudeRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface GeoApi {

    /**
     * Both endpoints use absolute URLs, so any base URL configured for the service does not apply;
     * ApiClient points each host at its setting.
     */
    @GET("https://www.mapquestapi.com/geocoding/v1/reverse")
    fun reverseGeocode(
        @Query("key") token: String,
        @Query("location") location: String
    ): Call<ReverseGeocodeResponse>

    @POST("https://api.amplitude.com/2/httpapi")
    fun sendAmplitudeEvent(@Body request: AmplitudeRequest): Call<Any>
}
