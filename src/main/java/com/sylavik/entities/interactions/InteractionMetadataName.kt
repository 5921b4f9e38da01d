/*
 * Holds a name interaction whose hang-on, reactions, text and destination are plain fields filled
 * from JSON by Gson.
 */
package com.sylavik.entities.interactions

import com.google.gson.annotations.SerializedName
import com.sylavik.entities.BaeEntry
import com.sylavik.entities.HangOn
import com.sylavik.entities.answers.Answer
import com.sylavik.entities.questions.NameCode
import com.sylavik.entities.whereto.WhereTo

class InteractionMetadataName : InteractionMetadata() {
    @SerializedName("reactions")
    var reactions: List<BaeEntry>? = null
    @SerializedName("hangOn")
    var hangOn: HangOn? = null
    @SerializedName("text")
    var text: String? = null
    @SerializedName("hint")
    var hint: String? = null
    @SerializedName("whereTo")
    var whereTo: WhereTo? = null
    @SerializedName("code")
    var code: NameCode? = null

    /**
     * The answer is ignored here and in the reactions and destination overrides, so every answer
     * yields the same configured values.
     */
    override fun hangOn(answer: Answer): HangOn? = hangOn

    override fun interactionReactions(answer: Answer): List<BaeEntry>? = reactions

    override fun interactionText(): String? = text

    override fun interactionWhereTo(answer: Answer): WhereTo? = whereTo
}
