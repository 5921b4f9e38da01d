/*
 * Records whether a vote on a bae id was an upvote; @Keep stops code shrinking from removing or
 * renaming it.
 */
package com.sylavik.entities

import androidx.annotation.Keep

@Keep
data class Voted(
        var isUpvote: Boolean,
        var baeId: Int
)
