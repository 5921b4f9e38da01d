/*
 * Pairs each lock state with a fixed integer code from 1 to 4.
 */
package states

/** A media row's lock state, kept in Item.state. */
enum class ItemState(val value: Int) {
    LOCKED(1), UNLOCKED(2), UNLOCKED_ANIMATED(3), LOADING(4)
}
