/*
 * Keeps a selection number and its text for a story answer; only the text appears in chat.
 */
package com.sylavik.entities.memories

import com.sylavik.entities.questions.MemoryTypes

class StoryMemory(var selection: Int, var text: String) : Memory() {

    override val memoryType: Int
        get() = MemoryTypes.M_STORY.ordinal

    override fun getChatText(): String {
        return text
    }
}
