/*
 * Yes/no memory reported under the share type; the factory builds it from a Boolean "Result".
 */
package com.sylavik.entities.memories.two_options

import com.sylavik.entities.questions.MemoryTypes

class ShareMemory: YesNoMemory {
    override val memoryType: Int
        get() = MemoryTypes.M_SHARE.ordinal

    constructor() : super() {}
    constructor(isYes : Boolean) : super(isYes) {

    }

}
