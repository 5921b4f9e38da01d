/*
 * Sentence texts with reply options, emotions, a said flag and an optional source Memory; every
 * field defaults to null or false.
 */
package com.sylavik.entities

import com.sylavik.entities.memories.Memory

data class Sentence(
    var id: Long? = null,
    var shortText: String? = null,
    var fullText: String? = null,
    var options: List<SentenceOption>? = null,
    var emotions: List<Emotion>? = null,
    var isSaid: Boolean = false,
    var sourceMemory: Memory? = null
)
