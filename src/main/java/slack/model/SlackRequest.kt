/*
 * Models the JSON body of a webhook post together with the channel key used in its URL path.
 * SlackRequestBuilder gathers text and attachments, and build() refuses a request that has
 * neither.
 */
package slack.model

import com.proexpress.slackwebhook.model.SlackPropertyException
import com.google.gson.annotations.SerializedName

data class SlackRequest(
    val channelKey: String,
    @SerializedName("text") private val text: String?,
    @SerializedName("attachments") private val attachments: List<SlackAttachment>?
) {
    class SlackRequestBuilder(private val channelKey: String) {
        private var text: String? = null
        private var attachments: ArrayList<SlackAttachment>? = null

        fun setText(text: String?) = apply { this.text = text }

        /**
         * The list is created on the first add, so attachments stays null, not empty, until an
         * attachment is added.
         */
        fun addAttachment(slackAttachment: SlackAttachment) =
            apply {
                var list = attachments
                if (list == null) {
                    list = ArrayList()
                    attachments = list
                }

                list.add(slackAttachment)
            }

        fun build(): SlackRequest {
            if (text == null && attachments == null) {
                throw SlackPropertyException(
                    "All slack requests must at least include either a text OR an attachment"
                )
            }

            return SlackRequest(channelKey, text, attachments)
        }
    }
}
