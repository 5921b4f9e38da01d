/*
 * Callback set for the app's location, sharing, image, invitation and payment prompts, with one
 * method per answer, plus onDialogCreated to hand over the dialog object.
 */
package app.dialogs

import com.sylavik.entities.ConversationEntry

/**
 * The answers to PermissionDialogHelper's prompts. onDialogCreated hands over each prompt before it
 * shows; the image answers carry the chapter's current entry, null when there is none.
 */
interface BaeDialogListener {
    /**
     * The dialog parameter is nullable, so implementers must handle null.
     */
    fun onDialogCreated(dialog: BaseDialog?)
    fun onLocationApproved()
    fun onLocationDeclined()
    fun onShareApproved()
    fun onShareDeclined()
    fun onImageApproved(entry: ConversationEntry?)
    fun onImageDeclined(entry: ConversationEntry?)
    fun onInvitationYes()
    fun onInvitationNo()
    fun onChapterPaymentYes()
    fun onChapterPaymentNo()
    fun onInteractionPaymentYes()
    fun onInteractionPaymentNo()
}
