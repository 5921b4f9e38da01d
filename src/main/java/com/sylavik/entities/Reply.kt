/*
 * Reply with nullable id, short text and full text; equality compares all three.
 */
package com.sylavik.entities

data class Reply(
    var id: Long? = null,
    var shortText: String? = null,
    var fullText: String? = null
)
