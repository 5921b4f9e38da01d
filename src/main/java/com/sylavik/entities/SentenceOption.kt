/*
 * Pairs an optional Reply with emotions and a selection flag that defaults to false.
 */
package com.sylavik.entities

data class SentenceOption(
    var reply: Reply? = null,
    var emotions: List<Emotion>? = null,
    var isSelected: Boolean = false
)
