package amplitude

import com.google.gson.annotations.SerializedName as c_2

/**
 * Carries exactly one AmplitudeEvents, not a list; neither field has a default.
 */
data class AmplitudeRequest(
    @field:c_2("api_key")
    val apiKey: String,
    @field:c_2("events")
    val events: AmplitudeEvents,
)
