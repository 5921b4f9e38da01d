/*
 * Gson data class for one analytics event; each annotation sets the snake_case JSON key its
 * property is written under.
 */
package amplitude

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so an instance can be built empty; unset text serializes as "" and
 * time as 0.
 */
data class AmplitudeEvents(
    @field:SerializedName("user_id")
    val userId: String = "",
    @field:SerializedName("event_type")
    val eventType: String = "",
    @field:SerializedName("time")
    val time: Long = 0,
    @field:SerializedName("app_version")
    val appVersion: String = "",
    @field:SerializedName("platform")
    val platform: String = "",
    @field:SerializedName("os_name")
    val osName: String = "",
    @field:SerializedName("os_version")
    val osVersion: String = "",
    @field:SerializedName("country")
    val country: String = "",
)
