/*
 * Builds a lazily created singleton that holds a Retrofit GeoApi service, with an OkHttp
 * interceptor that may redirect each request before it is sent. The redirect reads a system
 * property on every request, so setting the property takes effect on the next call.
 */
package geo.api

import com.google.gson.Gson
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Holds the one Retrofit service for GeoApi. Its endpoints are absolute URLs; a request to a host
 * that has a setting ("geocoder.url" for MapQuest, "amplitude.url" for Amplitude) goes to the
 * scheme, host and port of that setting instead, so that runs can point it at this machine.
 */
class ApiClient private constructor() {

    private val hostSettings = mapOf("www.mapquestapi.com" to "geocoder.url", "api.amplitude.com" to "amplitude.url")

    private val apiService: GeoApi = Retrofit.Builder()
        .baseUrl("https://api.amplitude.com/")
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request()
            // Null here means the host has no setting or its property is unset; either way, the
            // request goes out unchanged.
            val setting = hostSettings[request.url().host()]?.let { System.getProperty(it) }
            if (setting == null) {
                chain.proceed(request)
            } else {
                val base = HttpUrl.get(setting)
                // Only the scheme, host and port are replaced; the path and query stay, so the
                // same path is requested on the new host.
                val url = request.url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build()
                chain.proceed(request.newBuilder().url(url).build())
            }
        }.build())
        .addConverterFactory(GsonConverterFactory.create(Gson()))
        .build()
        .create(GeoApi::class.java)

    fun getApiService(): GeoApi = apiService

    companion object {
        private val client by lazy { ApiClient() }

        @JvmStatic
        fun getInstance(): ApiClient = client
    }
}
