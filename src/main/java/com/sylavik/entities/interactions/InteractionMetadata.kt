/*
 * Declares what each kind of interaction metadata must supply: its text, plus the hang-on,
 * reactions and where-to of the branch chosen by a given answer.
 */
package com.sylavik.entities.interactions

import com.sylavik.entities.BaeEntry
import com.sylavik.entities.HangOn
import com.sylavik.entities.answers.Answer
import com.sylavik.entities.whereto.WhereTo

abstract class InteractionMetadata {

    abstract fun interactionText() : String?
    abstract fun hangOn(answer: Answer) : HangOn?
    abstract fun interactionReactions(answer: Answer) : List<BaeEntry>?
    abstract fun interactionWhereTo(answer: Answer) : WhereTo?
}
