/*
 * Immutable value grouping a reply text with its directive and achievement.
 */
package com.sylavik.entities.options

data class ReplyData(
    val reply: String,
    val directive: String,
    val achievement: String
)
