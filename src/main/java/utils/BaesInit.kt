/*
 * Its only work is reading EmojiRegistry.instance, so that instance exists before any row asks for
 * it.
 */
package utils

import app.loader.EmojiRegistry

/** Readies what every Home row shows before the list is built: the emoji table the prices use. */
object BaesInit {
    fun init() {
        EmojiRegistry.instance
    }
}
