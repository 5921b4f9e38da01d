/*
 * Who sent a message, with the string label for each side.
 */
package app.model2

enum class MessageSource(val value: String) {
    SOURCE_USER("User"), SOURCE_BAE("Bae")
}
