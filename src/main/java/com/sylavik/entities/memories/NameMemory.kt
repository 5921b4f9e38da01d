/*
 * A word memory reported under the name type instead of the word type; its text comes from
 * WordMemory.
 */
package com.sylavik.entities.memories

import com.sylavik.entities.questions.MemoryTypes

class NameMemory : WordMemory {

    override val memoryType: Int
        get() = MemoryTypes.M_NAME.ordinal

    constructor() {

    }

    constructor(name: String) : super(name) {

    }
}
