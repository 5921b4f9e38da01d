/*
 * Plain data class for a link, with id defaulting to 0 and url and comment defaulting to null.
 */
package com.sylavik.entities.links

data class SylavikLink(
    var id: Long = 0,
    var url: String? = null,
    var comment: String? = null
)
