package amplitude

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field has a default of empty or zero, so an instance can be built with no arguments.
 */
data class AmplitudeEvents(
    @field:c_2("user_id")
    val userId: String = "",
    @field:c_2("event_type")
    val eventType: String = "",
    @field:c_2("time")
    val time: Long = 0,
    @field:c_2("app_version")
    val appVersion: String = "",
    @field:c_2("platform")
    val platform: String = "",
    @field:c_2("os_name")
    val osName: String = "",
    @field:c_2("os_version")
    val osVersion: String = "",
    @field:c_2("country")
    val country: String = "",
)
