/*
 * Delivery states of a message, ordered by integer code from 1 to 4.
 */
package app.model2

enum class MessageStatus(val value : Int) {
    NOT_SENT(1), SENT(2),RECEIVED(3), SEEN(4)
}
