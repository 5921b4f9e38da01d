/*
 * Wraps an optional Memory, and both members treat a missing memory as null or false.
 */
package com.sylavik.entities.answers

import com.sylavik.entities.memories.Memory

data class Answer(
        var memory: Memory?
) {
    val chatText: String?
        get() = memory?.getChatText()

    fun hasMemory(): Boolean {
        return memory != null
    }
}
