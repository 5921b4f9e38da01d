/*
 * Posts a SlackRequest to the Slack webhook host in the background and reports the outcome through
 * an optional SlackCallback. Each send() builds a fresh client and service, enqueues the POST to
 * /services/<channelKey> with a Gson body, and maps the result: a 2xx status goes to onSuccess,
 * any other status goes to onError, and a transport failure goes to onFailure.
 */
package slack.api

import android.util.Log
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import com.google.gson.Gson
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Body
import slack.model.SlackRequest
import okhttp3.TlsVersion
import okhttp3.ConnectionSpec
import okhttp3.Interceptor
import okhttp3.OkHttpClient

internal object SlackClient {

    /**
     * Every method has an empty default body, so callers override only the outcomes they need.
     */
    interface SlackCallback {
        fun onSuccess() {}
        fun onError(error: String?) {}
        fun onFailure(t: Throwable) {}
    }

    /**
     * Listing only TLS_1_2 means a secure connection fails unless the server accepts TLS 1.2.
     */
    private fun createHttpClient(): OkHttpClient {
        // TLS 1.2 connection spec
        val spec = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
            .tlsVersions(TlsVersion.TLS_1_2)
            .build()

        // Plain http is taken too, for a base URL setting that points at a local stand-in.
        return OkHttpClient.Builder()
            .connectionSpecs(listOf(spec, ConnectionSpec.CLEARTEXT))
            .addInterceptor(ContentTypeInterceptor)
            .build()
    }

    private fun createService() =
        Retrofit.Builder()
            // The webhook host comes from the setting "slack.url", so that runs can point it here.
            .baseUrl(System.getProperty("slack.url", "https://hooks.slack.com/"))
            .client(createHttpClient())
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .build()
            .create(SlackService::class.java)

    fun send(
        slackRequest: SlackRequest,
        callback: SlackCallback?
    ) {
        // The service is rebuilt on each call, so a change to the "slack.url" setting applies from
        // the next send.
        createService()
            .postMessage(slackRequest.channelKey, slackRequest)
            .enqueue(object : Callback<Void?> {

                override fun onResponse(
                    call: Call<Void?>,
                    response: Response<Void?>
                ) {
                    // This is logged for every HTTP response, error statuses included; only
                    // response.isSuccessful separates onSuccess from onError.
                    Log.i("SlackApi", "Successful Request.")
                    if (response.isSuccessful) {
                        if (callback != null) {
                            callback.onSuccess()
                        }
                    } else {
                        if (callback != null) {
                            // errorBody() may be null, and then onError receives null; string()
                            // reads and closes the body, so it can be read only once.
                            callback.onError(response.errorBody()?.string())
                        }
                    }
                }

                override fun onFailure(
                    call: Call<Void?>,
                    t: Throwable
                ) {
                    Log.i("SlackApi", "No Dice: ${t.message}")
                    if (callback != null) {
                        callback.onFailure(t)
                    }
                }
            })
    }

    private object ContentTypeInterceptor : Interceptor {

        override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
            // Every outgoing request gets a "Content-Type: application/json" header; addHeader
            // appends and does not replace an existing one.
            return chain.proceed(
                chain.request()
                    .newBuilder()
                    .build()
                    .newBuilder()
                    .addHeader("Content-Type", "application/json")
                    .build()
            )
        }
    }

    interface SlackService {
        /**
         * The leading slash resolves the path from the host root and drops any path in the base
         * URL. encoded = true inserts the key as-is, so "T0/B0/x" keeps its slashes:
         * /services/T0/B0/x.
         */
        @POST("/services/{slack_channel_key}")
        fun postMessage(
            @Path(encoded = true, value = "slack_channel_key") key: String,
            @Body slackRequest: SlackRequest
        ): Call<Void?>
    }
}
