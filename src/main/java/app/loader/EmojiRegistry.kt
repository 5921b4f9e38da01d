/*
 * Loads the emoji table from the emojis.json asset the first time the object is used, and swaps
 * text codes in a string for their emoji.
 */
package app.loader

import app.json.JsonCodec
import com.sylavik.entities.Emoji
import org.json.JSONArray
import org.json.JSONObject

object EmojiRegistry {

    val instance: EmojiRegistry get() = this

    /**
     * Keyed by each emoji's chars; duplicates keep the last entry read, and entries without chars
     * are skipped.
     */
    private val emojiMap = HashMap<String, Emoji>()

    init {
        try {
            val jsonFileType = JSONObject(JsonCodec.readAsset("emojis.json"))

            val iterator = jsonFileType.keys()
            while (iterator.hasNext()) {
                val key = iterator.next()
                // Every top-level value must hold a JSON array of emoji objects; any parse failure
                // ends loading silently, keeping what was already added.
                val jsonArray = JSONArray(jsonFileType.getString(key))
                val length = jsonArray.length()
                var i = 0
                while (i < length) {
                    val jsonEmojiObj = jsonArray.get(i).toString()
                    val emoji = JsonCodec.mapper().fromJson(jsonEmojiObj, Emoji::class.java)
                    val chars = emoji.chars
                    if (chars != null)
                        emojiMap[chars] = emoji
                    i++
                }
            }
        } catch (e: Exception) {};
    }

    /**
     * take a String and replace all occures of a code with emoji
     */
	fun replaceEmojis(text: String): String {
        var string = text
        // Codes are tried in HashMap order, so when one code is part of another the result can
        // depend on that order.
        for (sign in emojiMap.keys) {
            if(string.contains(sign)){
                emojiMap[sign]?.let{
                    string = string.replace(sign, it.formattedUnicode)
                }
            }
        }

        return string
    }

    val okEmoji: String get() {
        return "\uD83D\uDC4C\uFE0F"
    }

    val speechBubbleEmoji: String get() {
        return "\uD83D\uDCAC"
    }

    val moneyBagEmoji: String get() {
        return "\uD83D\uDCB0"
    }

}
