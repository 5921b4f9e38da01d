/*
 * Pairs a share text with an integer image value in one mutable data class.
 */
package com.sylavik.entities.questions

data class ShareParams(
    var text: String,
    var image: Int
)
