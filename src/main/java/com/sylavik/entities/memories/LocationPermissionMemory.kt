/*
 * Records the answer to a location permission question as a result string plus an optional
 * location, and derives approve, decline and broken flags by comparing that string with fixed
 * values.
 */
package com.sylavik.entities.memories

import com.sylavik.entities.locations.BaeLocation
import com.sylavik.entities.questions.MemoryTypes

class LocationPermissionMemory : Memory {

    var baeLocation: BaeLocation? = null
    var result: String

    /**
     * True for "Same", "Different" or "Approve"; any other string, including "Broken" or
     * "Decline", is not an approval.
     */
    val isApprove: Boolean
        get() = isApproveSame || isApproveDifferent || result == "Approve"

    val isApproveDifferent: Boolean
        get() = result == "Different"

    val isApproveSame: Boolean
        get() = result == "Same"

    val isBroken: Boolean
        get() = result == "Broken"

    val isDecline: Boolean
        get() = result == "Decline"

    override val memoryType: Int
        get() = MemoryTypes.M_LOCATION_PERMISSION.ordinal

    constructor(result: String) {
        this.result = result
    }

    constructor(result: String, baeLocation: BaeLocation) {
        this.result = result
        this.baeLocation = baeLocation
    }

    override fun getChatText(): String {
        return result
    }
}
