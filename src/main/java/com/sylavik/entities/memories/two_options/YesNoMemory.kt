/*
 * Holds a Boolean answer, false by default, and turns it into the app's localized yes or no
 * string; subclasses override the type number and may replace the text.
 */
package com.sylavik.entities.memories.two_options

import com.sylavik.BaeApplication
import com.sylavik.R
import com.sylavik.entities.memories.Memory
import com.sylavik.entities.questions.MemoryTypes

open class YesNoMemory : Memory {

    var isYes: Boolean = false

    override fun getChatText(): String {
        return if (isYes) BaeApplication.appContext.getString(R.string.yes) else BaeApplication.appContext.getString(R.string.no)
    }

    override val memoryType: Int
        get() = MemoryTypes.M_YES_NO.ordinal

    constructor() : super() {

    }

    constructor(isYes: Boolean) : super() {
        this.isYes = isYes
    }

}
