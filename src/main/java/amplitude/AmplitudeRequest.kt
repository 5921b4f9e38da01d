/*
 * Pairs an API key with a single event for Gson serialization.
 */
package amplitude

import com.google.gson.annotations.SerializedName

data class AmplitudeRequest(
    @field:SerializedName("api_key")
    val apiKey: String,
    @field:SerializedName("events")
    val events: AmplitudeEvents,
)
