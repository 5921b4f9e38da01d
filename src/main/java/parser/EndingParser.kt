/*
 * Pulls the action labels out of an ending string with one regex.
 */
package parser

/**
 * Reads the labels of an action ending, e.g. "Action(Purchase.25, Rating)" or "Action: Invite" give
 * "Purchase.25, Rating" and "Invite". Null when the ending names no action labels.
 */
object EndingParser {
    /**
     * The closing parenthesis is optional; "Action()" yields empty text and therefore null.
     */
    private val ACTION_LABELS = Regex("Action\\s*[:(]\\s*([^)]*)\\)?")

    fun parse(endingType: String): String? =
        ACTION_LABELS.find(endingType)?.groupValues?.get(1)?.trim()?.takeIf { it.isNotEmpty() }
}
