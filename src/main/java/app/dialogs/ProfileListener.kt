/*
 * Two-answer callback: onYes to confirm, onNo to decline.
 */
package app.dialogs

/** The answer to a ProfileConfirmDialog. */
interface ProfileListener {
    fun onYes()
    fun onNo()
}
