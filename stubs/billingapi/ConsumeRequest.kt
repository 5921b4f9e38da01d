// Stand-in for Google Play Billing's ConsumeParams, under the name the app calls (billing is not served).
package billingapi

class ConsumeRequest private constructor(val purchaseToken: String) {
    class Builder {
        private var token = ""
        fun setPurchaseToken(purchaseToken: String) = apply { token = purchaseToken }
        /**
         * Builds even with no token set, unlike Play Billing's ConsumeParams, whose build()
         * throws.
         */
        fun build() = ConsumeRequest(token)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
