/*
 * Base memory that stamps its creation time; subclasses supply the type number and chat text.
 */
package com.sylavik.entities.memories

abstract class Memory {

    abstract val memoryType: Int
    var timeCollected: Long = 0

    init {
        timeCollected = System.currentTimeMillis()
    }

    abstract fun getChatText(): String
}
