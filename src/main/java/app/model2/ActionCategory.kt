/*
 * Action categories, each paired with its display string value.
 */
package app.model2

enum class ActionCategory(val value: String) {
    ACTION("Action"),
    PURCHASE("Purchase"),
    INVITE("Invite"),
	RATING("Rating")
}
