package slack.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * All three properties are non-null. The builder's isShort argument lands in short.
 */
data class SlackLogField(
    @c_2("title") val title: String,
    @c_2("value") val value: String,
    @c_2("short") val short: Boolean
)
