/*
 * Yes/no memory of the image type whose chat text is always empty, whatever the answer.
 */
package com.sylavik.entities.memories.two_options

import com.sylavik.entities.questions.MemoryTypes

class ImageMemory(isYes : Boolean) : YesNoMemory(isYes) {

    override val memoryType: Int
        get() = MemoryTypes.M_IMAGE.ordinal

    override fun getChatText(): String {
        return ""
    }
}
