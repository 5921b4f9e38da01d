/*
 * Yes/no memory reported under the invite type, keeping the parent's localized yes/no chat text.
 */
package com.sylavik.entities.memories.two_options

import com.sylavik.entities.questions.MemoryTypes

class InviteMemory : YesNoMemory {

    override val memoryType: Int
        get() = MemoryTypes.M_INVITE.ordinal

    constructor() : super() {}
    constructor(isYes : Boolean) : super(isYes) {

    }

}
