package geo.api

import com.google.gson.annotations.SerializedName as c_2

class ReverseGeocodeResponse {

    @c_2("results")
    val results: List<ReverseGeocodeResponse.GeocodeResult>? = null

    inner class GeocodeResult {
        @c_2("locations")
        val locations: List<ReverseGeocodeResponse.GeocodeLocation>? = null
    }

    inner class GeocodeLocation {
        @c_2("street")
        private val street: String? = null

        /**
         * adminArea5 is exposed as city and adminArea1 as country. county and state appear only in
         * toString.
         */
        @c_2("adminArea5")
        val city: String? = null

        @c_2("adminArea4")
        private val county: String? = null

        @c_2("adminArea3")
        private val state: String? = null

        @c_2("adminArea1")
        val country: String? = null

        /**
         * Missing parts print as the text "null". For example, with no street this gives "null,
         * <city>, <country>".
         */
        fun formatShortAddress(): String =
            "$street, $city, $country"

        override fun toString(): String =
            "street = $street, city = $city, " +
                "county = $county, state = $state, country = $country"
    }
}
