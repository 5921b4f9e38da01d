package slack.api

import android.util.Log
import be.b_2
import be.d_2
import be.l_2
import be.m_2
import com.google.gson.Gson
import de.o_2
import de.s_2
import slack.model.SlackRequest
import yc.b0_2
import yc.e0_2
import yc.j_2
import yc.t_2
import yc.w_2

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
        val spec = j_2.a_2(j_2.h)
            .f(e0_2.TLS_1_2)
            .a()

        return w_2.b_2()
            .d(cc.j_2.b(spec))
            .a(ContentTypeInterceptor)
            .b()
    }

    private fun createService() =
        m_2.b_2()
            .b("https://hooks.slack.com/")
            .f(createHttpClient())
            .a(ce.a_2.d(Gson()))
            .d()
            .d(SlackService::class.java)

    fun send(
        slackRequest: SlackRequest,
        callback: SlackCallback?
    ) {
        // A new HTTP client and service are built on every send. A null callback means results are
        // only logged.
        createService()
            .postMessage(slackRequest.channelKey, slackRequest)
            .l0(object : d_2<Void?> {

                override fun a(
                    call: b_2<Void?>,
                    response: l_2<Void?>
                ) {
                    // This is logged for every HTTP response, error statuses included; only
                    // response.d() separates onSuccess from onError.
                    Log.i("SlackApi", "Successful Request.")
                    if (response.d()) {
                        if (callback != null) {
                            callback.onSuccess()
                        }
                    } else {
                        if (callback != null) {
                            // onError can receive null when the response has no error body.
                            callback.onError(response.c()?.y())
                        }
                    }
                }

                override fun b(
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

        override fun a(chain: t_2.a_2): b0_2 {
            return chain.c(
                chain.e()
                    .g()
                    .b()
                    .g()
                    .a("Content-Type", "application/json")
                    .b()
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
            @de.a_2 slackRequest: SlackRequest
        ): b_2<Void?>
    }
}
