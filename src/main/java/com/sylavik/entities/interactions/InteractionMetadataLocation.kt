/*
 * Maps a location permission answer onto a yes or a no option. Only "Decline" uses optionNo, while
 * "Approve", "Same", "Different" and "Broken" all read from optionYes. If the answer's memory is
 * not a LocationPermissionMemory, or its result is any other string, all three lookups return
 * null.
 */
package com.sylavik.entities.interactions

import com.sylavik.entities.BaeEntry
import com.sylavik.entities.HangOn
import com.sylavik.entities.answers.Answer
import com.sylavik.entities.memories.LocationPermissionMemory
import com.sylavik.entities.options.InteractionOption
import com.sylavik.entities.options.LocationOption
import com.sylavik.entities.questions.LocationCode
import com.sylavik.entities.whereto.LocationWhereTo
import com.sylavik.entities.whereto.WhereTo
import helpers.isResolvable
import com.google.gson.annotations.SerializedName

class InteractionMetadataLocation : InteractionMetadata() {

    @SerializedName("text")
    var text: String? = null
    @SerializedName("optionYes")
    var optionYes: LocationOption? = null
    @SerializedName("optionNo")
    var optionNo: InteractionOption? = null
    @SerializedName("code")
    var code: LocationCode? = null

    override fun interactionText() : String? {
        return text
    }

    override fun hangOn(answer : Answer) : HangOn? {
        return when ((answer.memory as? LocationPermissionMemory)?.result) {
            "Approve" -> optionYes?.hangOn
            "Decline" -> optionNo?.hangOn
            "Same" -> optionYes?.hangOn
            "Different" -> optionYes?.hangOn
            "Broken" -> optionYes?.hangOn
            else -> null
        }
    }

    /**
     * For Same, Different and Broken, the branch-specific list (true, false or undetermined) is
     * used when the resolvability check passes. A null reactions list makes the test null !=
     * false, which is true. An empty list also passes all, so both cases pick the branch list. If
     * any reaction is not resolvable, the plain reactions list is returned instead.
     */
    override fun interactionReactions(answer : Answer) : List<BaeEntry>? {
        // Missing reactions count as all resolvable
        return when ((answer.memory as? LocationPermissionMemory)?.result) {
            "Approve" -> optionYes?.reactions
            "Decline" -> optionNo?.reactions
            "Same" -> if (optionYes?.reactions?.all { it.isResolvable() } != false) optionYes?.reactionsLogicTrue else optionYes?.reactions
            "Different" -> if (optionYes?.reactions?.all { it.isResolvable() } != false) optionYes?.reactionsLogicFalse else optionYes?.reactions
            "Broken" -> if (optionYes?.reactions?.all { it.isResolvable() } != false) optionYes?.reactionsUndetermined else optionYes?.reactions
            else -> null
        }
    }

    /**
     * Same builds a plain WhereTo from the same target, while Different and Broken both use
     * different. Each keeps the availability. If optionYes's whereTo is not a LocationWhereTo, the
     * result is null.
     */
    override fun interactionWhereTo(answer : Answer) : WhereTo? {
        return when ((answer.memory as? LocationPermissionMemory)?.result) {
            "Approve" -> optionYes?.whereTo
            "Decline" -> optionNo?.whereTo
            "Same" -> (optionYes?.whereTo as? LocationWhereTo)?.let { locationWhereTo ->  WhereTo(locationWhereTo.same, locationWhereTo.availability) }
            "Different" -> (optionYes?.whereTo as? LocationWhereTo)?.let { locationWhereTo ->  WhereTo(locationWhereTo.different, locationWhereTo.availability) }
            "Broken" -> (optionYes?.whereTo as? LocationWhereTo)?.let { locationWhereTo ->  WhereTo(locationWhereTo.different, locationWhereTo.availability) }
            else -> null
        }
    }
}
