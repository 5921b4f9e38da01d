/*
 * Stores a single word, empty by default, and returns it unchanged as chat text; subclasses such
 * as NameMemory report a different type.
 */
package com.sylavik.entities.memories

import com.sylavik.entities.questions.MemoryTypes

open class WordMemory : Memory {

    var word: String = ""

    override val memoryType: Int
        get() = MemoryTypes.M_WORD.ordinal

    constructor() {

    }

    constructor(word: String) {
        this.word = word
    }

    override fun getChatText(): String {
        return word
    }

}
