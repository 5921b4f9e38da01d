package slack.api

import android.util.Log
import retrofit2.Call as b_2
import retrofit2.Callback as d_2
import retrofit2.Response as l_2
import retrofit2.Retrofit as m_2
import retrofit2.converter.gson.GsonConverterFactory
import com.google.gson.Gson
import retrofit2.http.POST as o_2
import retrofit2.http.Path as s_2
import retrofit2.http.Body
import slack.model.SlackRequest
import okhttp3.Response as b0_2
import okhttp3.TlsVersion as e0_2
import okhttp3.ConnectionSpec as j_2
import okhttp3.Interceptor as t_2
import okhttp3.OkHttpClient as w_2

internal object SlackClient {

    /**
     * The default no-op bodies let callers override only the outcomes they care about.
     */
    interface SlackCallback {
        fun onSuccess() {}
        fun onError(error: String?) {}
        fun onFailure(t: Throwable) {}
    }

    private fun createHttpClient(): w_2 {
        // TLS 1.2 connection spec
        val spec = j_2.Builder(j_2.MODERN_TLS)
            .tlsVersions(e0_2.TLS_1_2)
            .build()

        // Plain http is taken too, for a base URL setting that points at a local stand-in.
        return w_2.Builder()
            .connectionSpecs(listOf(spec, j_2.CLEARTEXT))
            .addInterceptor(ContentTypeInterceptor)
            .build()
    }

    private fun createService() =
        m_2.Builder()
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
        // A new HTTP client and service are built on every send. A null callback means results are
        // only logged.
        createService()
            .postMessage(slackRequest.channelKey, slackRequest)
            .enqueue(object : d_2<Void?> {

                override fun onResponse(
                    call: b_2<Void?>,
                    response: l_2<Void?>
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
                            // onError can receive null when the response has no error body.
                            callback.onError(response.errorBody()?.string())
                        }
                    }
                }

                override fun onFailure(
                    call: b_2<Void?>,
                    t: Throwable
                ) {
                    // Here a Throwable arrives instead of a response, and it is passed unchanged
                    // to onFailure.
                    Log.i("SlackApi", "No Dice: ${t.message}")
                    if (callback != null) {
                        callback.onFailure(t)
                    }
                }
            })
    }

    /**
     * Every request from this client gets a JSON Content-Type header, set here on a rebuilt
     * request.
     */
    private object ContentTypeInterceptor : t_2 {

        override fun intercept(chain: t_2.Chain): b0_2 {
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
         * encoded = true inserts the key as given, so slashes in it stay path separators.
         */
        @o_2("/services/{slack_channel_key}")
        fun postMessage(
            @s_2(encoded = true, value = "slack_channel_key") key: String,
            @Body slackRequest: SlackRequest
        ): b_2<Void?>
    }
}
