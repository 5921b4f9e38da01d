/*
 * Holds one title and value entry of an attachment's fields, serialized with its short flag.
 */
package slack.model

import com.google.gson.annotations.SerializedName

data class SlackLogField(
    @SerializedName("title") val title: String,
    @SerializedName("value") val value: String,
    @SerializedName("short") val short: Boolean
)
