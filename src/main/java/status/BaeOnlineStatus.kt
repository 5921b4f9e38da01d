/*
 * Pairs each presence state with a fixed integer code from 1 to 3.
 */
package status

/**
 * A bae's presence as shown in the chat title and the bae list; value is what BaeDetails.onlineStatus stores.
 */
enum class BaeOnlineStatus(val value: Int) {
    ONLINE(1), AWAY(2), OFFLINE(3)
}
