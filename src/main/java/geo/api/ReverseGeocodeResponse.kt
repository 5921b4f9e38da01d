/*
 * Holds a parsed reverse-geocoding reply: a list of results, each with a list of locations whose
 * address parts Gson fills from the adminArea keys. Any field stays null when its key is absent.
 */
package geo.api

import com.google.gson.annotations.SerializedName

class ReverseGeocodeResponse {

    @SerializedName("results")
    val results: List<ReverseGeocodeResponse.GeocodeResult>? = null

    inner class GeocodeResult {
        @SerializedName("locations")
        val locations: List<ReverseGeocodeResponse.GeocodeLocation>? = null
    }

    inner class GeocodeLocation {
        @SerializedName("street")
        private val street: String? = null

        @SerializedName("adminArea5")
        val city: String? = null

        @SerializedName("adminArea4")
        private val county: String? = null

        @SerializedName("adminArea3")
        private val state: String? = null

        @SerializedName("adminArea1")
        val country: String? = null

        /**
         * Null parts print as the word "null", so a missing street gives "null, Lyon, FR".
         */
        fun formatShortAddress(): String =
            "$street, $city, $country"

        override fun toString(): String =
            "street = $street, city = $city, " +
                "county = $county, state = $state, country = $country"
    }
}
