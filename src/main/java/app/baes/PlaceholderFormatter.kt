/*
 * Fills message templates: emoji codes first, then {user_name}, {user_city} and {user_country}
 * from the user's relations in details. A missing city or country falls back to a string resource
 * picked by source, bae or user. Any other source leaves the placeholder in place. Two blankness
 * checks, one for an entry and one for raw text, sit alongside.
 */
package app.baes

import app.loader.EmojiRegistry
import app.model2.MessageSource
import com.sylavik.BaeApplication
import com.sylavik.R
import com.sylavik.entities.BaeDetails
import com.sylavik.entities.BaeEntry

object PlaceholderFormatter {
    fun format(source: String, text: String, details: BaeDetails? = null): String {
        // The emoji pass runs first, so emoji codes inside an inserted name or place stay as
        // typed.
        val t1 = EmojiRegistry.replaceEmojis(text)
        val t2 = replaceUserName(t1, details)
        val t3 = replaceCity(source, t2, details)
        val t4 = replaceCountry(source, t3, details)
        return t4
    }

    private fun replaceCity(source: String, text: String, details: BaeDetails?): String {
        val city = details?.userRelations?.location?.city
        if(city == null) {
            if (source == MessageSource.SOURCE_BAE.value) {
                val cc = BaeApplication.appContext().getString(R.string.location_code_city)
                return text.replace("{user_city}", cc)
            } else if (source == MessageSource.SOURCE_USER.value) {
                val cc = BaeApplication.appContext().getString(R.string.location_code_user)
                return text.replace("{user_city}", cc)
            }
        } else {
            // A known city replaces every {user_city}, whatever the source.
            return details.userRelations?.location?.city?.let { text.replace("{user_city}", it)} ?: text
        }
        // Example: with a source that is neither bae nor user and no city, "{user_city}" comes
        // back unchanged.
        return text
    }

    private fun replaceCountry(source: String, text: String, details: BaeDetails?): String {
        val city = details?.userRelations?.location?.country
        if(city == null) {
            if (source == MessageSource.SOURCE_BAE.value) {
                val cc = BaeApplication.appContext().getString(R.string.location_code_country)
                return text.replace("{user_country}", cc)
            } else if (source == MessageSource.SOURCE_USER.value) {
                val cc = BaeApplication.appContext().getString(R.string.location_code_user)
                return text.replace("{user_country}", cc)
            }
        } else {
            return details.userRelations?.location?.country?.let { text.replace("{user_country}", it)} ?: text
        }
        return text
    }

    private fun replaceUserName(text: String, details: BaeDetails?): String {
        // With no name, {user_name} is left as it is; there is no fallback.
        return details?.userRelations?.name?.let { text.replace("{user_name}", it)} ?: text
    }

    fun hasText(selectedTransition: BaeEntry) = selectedTransition.text.isNotBlank()

    fun isNotBlankText(text: String?): Boolean {
        // Only null, "" and a single space count as blank, so "  " or a tab returns true.
        return text != null && text != "" && text != " "
    }
}
