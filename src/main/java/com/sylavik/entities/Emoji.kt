/*
 * Emoji with its characters and a U+ code point, which formattedUnicode turns into a string.
 */
package com.sylavik.entities

data class Emoji(

    var chars: String? = null,
    var unicode: String? = null

) {
    val formattedUnicode: String get() {
            val scalar = Character.toChars(java.lang.Long.decode(unicode!!.replace("U+", "0x")).toInt())
            return String(scalar)
        }
}
