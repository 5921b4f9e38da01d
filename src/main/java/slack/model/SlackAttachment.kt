/*
 * Models one Slack message attachment, with Gson names matching the webhook's attachment keys.
 * Instances come from the constructor, where every property defaults to null, or from
 * SlackAttachmentBuilder, which gathers color, text and fields through chained calls and passes
 * them to the constructor in build().
 */
package slack.model

import com.google.gson.annotations.SerializedName

data class SlackAttachment(
    @SerializedName("color") val color: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("title_link") val titleLink: String? = null,
    @SerializedName("text") val text: String? = null,
    @SerializedName("pretext") val pretext: String? = null,
    @SerializedName("image_url") val imageUrl: String? = null,
    @SerializedName("thumb_url") val thumbUrl: String? = null,
    @SerializedName("footer") val footer: String? = null,
    @SerializedName("footer_icon") val footerIcon: String? = null,
    @SerializedName("ts") val timeStamp: Long? = null,
    @SerializedName("fields") val fields: List<SlackLogField>? = null
) {
    /**
     * Only color, text and fields have setters; the title, links, images, footer and timestamp
     * always reach build() as null.
     */
    class SlackAttachmentBuilder {
        private var color: String? = null
        private var title: String? = null
        private var titleLink: String? = null
        private var text: String? = null
        private var pretext: String? = null
        private var imageUrl: String? = null
        private var thumbUrl: String? = null
        private var footer: String? = null
        private var footerIcon: String? = null
        private var timeStamp: Long? = null
        /**
         * build() passes this same list, so fields from the builder is never null. With no
         * addField call it is empty, and a field added after build() also appears in the built
         * attachment.
         */
        private val fields = ArrayList<SlackLogField>()

        fun setColor(color: String?) = apply { this.color = color }

        fun setText(text: String?) = apply { this.text = text }

        fun addField(
            title: String,
            value: String,
            isShort: Boolean = false
        ) = apply { fields.add(SlackLogField(title, value, isShort)) }

        fun build() =
            SlackAttachment(
                color,
                title,
                titleLink,
                text,
                pretext,
                imageUrl,
                thumbUrl,
                footer,
                footerIcon,
                timeStamp,
                fields
            )
    }
}
