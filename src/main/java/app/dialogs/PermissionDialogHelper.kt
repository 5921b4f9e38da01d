/*
 * Builds and shows the story's prompt dialogs: chapter payment, location, share, image, invitation
 * and interaction-payment permissions, plus start/end story, purchase, sale, coin-bonus and claim
 * dialogs. Most public show methods assemble localized strings, report the prompt type through
 * chaptersManager, and then show the dialog or schedule a private builder on a Handler. Each
 * private builder first checks that the activity is still alive, creates the dialog, and attaches
 * a listener that reports the yes/no choice and forwards it to the BaeDialogListener. Some
 * listeners also store an Answer memory on a converted entry. Every builder passes the dialog to
 * onDialogCreated before calling show.
 */
package app.dialogs

import analytics2.AnalyticsTracker
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.view.WindowManager
import utils.RewardConfig
import extensions.ChapterConverter
import app.chapter.flow.ChapterAnalytics
import org.koin.core.component.KoinComponent
import app.loader.EmojiRegistry
import app.model2.QuestionType
import com.android.billingclient.api.SkuDetails
import com.sylavik.BaeApplication
import com.sylavik.R
import com.sylavik.entities.BaeDetails
import com.sylavik.entities.ChapterEntry
import com.sylavik.entities.answers.Answer
import com.sylavik.entities.interactions.InteractionMetadataLocation
import com.sylavik.entities.memories.MemoryFactory
import com.sylavik.entities.memories.PaymentStatuses
import com.sylavik.entities.questions.MemoryTypes
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * chaptersManager receives both the prompt-type reports and the choice reports; analyticsUtil is
 * only used for the welcome event in showStartStoryDialog.
 */
class PermissionDialogHelper(
        private val chaptersManager: ChapterAnalytics,
        private val analyticsUtil: AnalyticsTracker) : KoinComponent {

    /**
     * Reports each choice under the "ChapterPayment" key with "Yes" or "No", then forwards it as
     * onChapterPaymentYes or onChapterPaymentNo; the entry may be null and is passed through to
     * the report unchanged.
     */
    private fun showChapterPaymentDialog(
        activity: Activity,
        title: String,
        body: String,
        yesTitle: String,
        noTitle: String,
        imageResource: Int,
        margin: Int,
        baeDialogListener: BaeDialogListener,
        baeName: String,
        entry: ChapterEntry?
    ) {
        // The dialog is reached through a posted Runnable, so by then the activity may be
        // finishing or destroyed; showing a window on such an activity fails, so the builder
        // quietly returns instead.
        if (activity.isDestroyed || activity.isFinishing) return
        val popup = YesNoDialog(activity, title, body, yesTitle, noTitle, imageResource, margin)

        // Each handler reports first, dismisses second and calls back last, so the listener's
        // callback always runs after this popup is dismissed.
        popup.listener = object : BaseDialog.YesNoListener {
            override fun onYes() {
                chaptersManager.reportEntryChoiceAnswer(baeName, entry, "ChapterPayment", "Yes")
                popup.dismiss()
                baeDialogListener.onChapterPaymentYes()
            }

            override fun onNo() {
                chaptersManager.reportEntryChoiceAnswer(baeName, entry, "ChapterPayment", "No")
                popup.dismiss()
                baeDialogListener.onChapterPaymentNo()
            }

        }
        // The listener gets the dialog reference before it becomes visible, for example so it can
        // track or close it later.
        baeDialogListener.onDialogCreated(popup)
        popup.show()
    }

    // Used for both the location and the share permission requests
    private fun postLocationDialog(
        activity: Activity,
        baeName: String,
        entry: ChapterEntry?,
        title: String,
        body: String,
        yesText: String,
        noText: String,
        dilayMillis: Long,
        baeDialogListener: BaeDialogListener,
        imageResource: Int,
        margin: Int
    ) {
        // The no-argument Handler binds to the calling thread's Looper, so the dialog is built on
        // that thread after dilayMillis; the activity-alive check happens only when the delay
        // ends.
        Handler().postDelayed({
            showLocationDialog(
                activity, title, body, yesText, noText, imageResource, margin, baeDialogListener, entry, baeName
            )
        }, dilayMillis)
    }

    /**
     * One dialog serves location, share and image prompts: the branch is chosen from the converted
     * entry's interaction type. If entry is null or the type matches none of the listed values,
     * the handlers only dismiss, with no report and no callback.
     */
    private fun showLocationDialog(
        activity: Activity,
        title: String,
        body: String,
        yesTitle: String,
        noTitle: String,
        imageResource: Int,
        margin: Int,
        baeDialogListener: BaeDialogListener,
        entry: ChapterEntry?,
        baeName: String
    ) {
        if (activity.isDestroyed || activity.isFinishing) return
        val popup = YesNoDialog(activity, title, body, yesTitle, noTitle, imageResource,
            margin)
        popup.listener = object : BaseDialog.YesNoListener {
            // The answer reported depends on the type of the entry's interaction
            override fun onYes() {
                // The entry is converted afresh on each tap; a null entry gives a null conversion,
                // which falls through every branch of the when.
                val questionConversionEntry = entry?.let { ChapterConverter.convert(it) }

                when (questionConversionEntry?.interaction?.type) {
                    QuestionType.TYPE_QUESTION_LOCATION.value, QuestionType.TYPE_LOCATION.value -> {
                        chaptersManager.reportEntryChoiceAnswer(baeName, entry, "Location", "Yes")
                        baeDialogListener.onLocationApproved()
                    }
                    QuestionType.TYPE_QUESTION_SHARE.value, QuestionType.TYPE_SHARE.value -> {
                        chaptersManager.reportEntryChoiceAnswer(baeName, entry, "Share", "Yes")
                        baeDialogListener.onShareApproved()
                    }
                    // Reaching this branch needs a non-null converted entry, which only comes from
                    // a non-null entry, so the !! holds here; the callback receives a second,
                    // separate conversion.
                    QuestionType.TYPE_QUESTION_IMAGE.value, QuestionType.TYPE_IMAGE.value -> {
                        chaptersManager.reportEntryChoiceAnswer(baeName, entry, "Image", "Yes")
                        baeDialogListener.onImageApproved(ChapterConverter.convert(entry!!))
                    }
                }
                popup.dismiss()
            }

            // Declining has no image branch, so "No" on an image-type entry in this dialog only
            // dismisses. The location branch reports in every case, but it stores an answer and
            // calls back only when the metadata is InteractionMetadataLocation.
            override fun onNo() {
                val bundle = Bundle()
                val questionConversionEntry = entry?.let { ChapterConverter.convert(it) }

                val entryId = questionConversionEntry?.id

                when (questionConversionEntry?.interaction?.type) {
                    QuestionType.TYPE_QUESTION_LOCATION.value, QuestionType.TYPE_LOCATION.value -> {
                        chaptersManager.reportEntryChoiceAnswer(baeName, entry, "Location", "No")
                        if (questionConversionEntry.interaction?.metadata is InteractionMetadataLocation) {
                            // The "Result" value has a different type per memory kind: a string
                            // for location, a boolean for share and image, and an int ordinal for
                            // payment.
                            bundle.putString("Result", QuestionType.DECLINE.value)
                            // The Answer is written onto the interaction of the object returned by
                            // convert; onLocationDeclined takes no argument, so nothing here
                            // passes that object on.
                            questionConversionEntry.interaction?.answer =
                                Answer(MemoryFactory.generateMemory(MemoryTypes.M_LOCATION_PERMISSION.ordinal, bundle))
                            baeDialogListener.onLocationDeclined()
                        }
                    }
                    QuestionType.TYPE_QUESTION_SHARE.value, QuestionType.TYPE_SHARE.value -> {
                        chaptersManager.reportEntryChoiceAnswer(baeName, entry, "Share", "No")
                        // A share decline always stores Result false, without any metadata check.
                        bundle.putBoolean("Result", false)
                        questionConversionEntry.interaction?.answer =
                            Answer(MemoryFactory.generateMemory(MemoryTypes.M_SHARE.ordinal, bundle))
                        baeDialogListener.onShareDeclined()
                    }
                }
                popup.dismiss()
            }

        }
        baeDialogListener.onDialogCreated(popup)
        popup.show()
    }

    /**
     * Reports "IP" when the dialog actually appears, after any delay. A missing name is reported
     * as an empty string for that report and as "?" for the choice reports.
     */
    private fun showImagePermissionDialog(
            activity: Activity,
            baeDetails: BaeDetails,
            entry: ChapterEntry?,
            title: String,
            body: String,
            yesTitle: String,
            noTitle: String,
            baeDialogListener: BaeDialogListener
    ) {
        if (activity.isDestroyed || activity.isFinishing) return
        chaptersManager.reportEntryTypeOnly(baeDetails.name ?: "", entry, "IP")
        val popup = ProfileConfirmDialog(activity, title, body, yesTitle, noTitle, baeDetails)

        popup.listener = object: ProfileListener {
            override fun onNo() {
                chaptersManager.reportEntryChoiceAnswer(baeDetails.name ?: "?", entry, "Image", "No")
                val bundle = Bundle()
                bundle.putBoolean("Result", false)
                val questionConversionEntry = entry?.let { ChapterConverter.convert(it) }

                // The answer goes onto one conversion, while onImageDeclined is given another
                // conversion of entry, or null when entry is null.
                questionConversionEntry?.interaction?.answer = Answer(MemoryFactory.generateMemory(MemoryTypes.M_IMAGE.ordinal, bundle))
                baeDialogListener.onImageDeclined(entry?.let { ChapterConverter.convert(it) })
            }

            override fun onYes() {
                chaptersManager.reportEntryChoiceAnswer(baeDetails.name ?: "?", entry, "Image", "Yes")

                baeDialogListener.onImageApproved(entry?.let { ChapterConverter.convert(it) })
            }
        }

        baeDialogListener.onDialogCreated(popup)
        popup.show()
    }

    /**
     * Reports "QPP" when the dialog appears. The title's string resource is chosen by
     * baeDetails.id: for example, id 3 gives the name followed by payment_permission3. Ids outside
     * 1 to 5 give an empty title.
     */
    private fun showPaymentPermissionDialog(
        activity: Activity,
        baeName: String,
        entry: ChapterEntry?,
        baeDetails: BaeDetails,
        amount: Int,
        baeDialogListener: BaeDialogListener
    ) {
        if (activity.isDestroyed || activity.isFinishing) return
        chaptersManager.reportEntryTypeOnly(baeName, entry, "QPP")

        val name = when (baeDetails.id) {
            1 -> baeName + " " + activity.getString(R.string.payment_permission)
            2 -> baeName + " " + activity.getString(R.string.payment_permission2)
            3 -> baeName + " " + activity.getString(R.string.payment_permission3)
            4 -> baeName + " " + activity.getString(R.string.payment_permission4)
            5 -> baeName + " " + activity.getString(R.string.payment_permission5)
            else -> ""
        }

        val seePayement = activity.getString(R.string.see_payment)
        val startStoryBody = activity.getString(R.string.start_story_body)
        // start_story_body is formatted with the money-bag emoji and amount. The body then becomes
        // see_payment, a space, the name, a newline and this line.
        val starBody = String.format(startStoryBody, EmojiRegistry.moneyBagEmoji, amount)
        val body = seePayement +" "+ baeName +"\n"+ starBody
        val popup = ProfileConfirmDialog(
                activity,
                name,
                body,
                activity.getString(R.string.approve),
                activity.getString(R.string.later),
                baeDetails
        )
        popup.listener = object: ProfileListener {
            override fun onNo() {
                chaptersManager.reportEntryChoiceAnswer(baeName, entry, "InteractionPayment", "No")
                val bundle = Bundle()
                // The result is stored as the int ordinal of PaymentStatuses.NO; onYes stores the
                // ordinal of YES the same way, so readers of this memory must compare ordinals.
                bundle.putInt("Result", PaymentStatuses.NO.ordinal)
                val questionConversionEntry = entry?.let { ChapterConverter.convert(it) }

                questionConversionEntry?.interaction?.answer = Answer(MemoryFactory.generateMemory(MemoryTypes.M_PAYMENT_PERMISSION.ordinal, bundle))
                baeDialogListener.onInteractionPaymentNo()
            }

            override fun onYes() {
                chaptersManager.reportEntryChoiceAnswer(baeName, entry, "InteractionPayment", "Yes")
                val bundle = Bundle()
                bundle.putInt("Result", PaymentStatuses.YES.ordinal)
                val questionConversionEntry = entry?.let { ChapterConverter.convert(it) }

                questionConversionEntry?.interaction?.answer = Answer(MemoryFactory.generateMemory(MemoryTypes.M_PAYMENT_PERMISSION.ordinal, bundle))
                baeDialogListener.onInteractionPaymentYes()
            }
        }
        baeDialogListener.onDialogCreated(popup)
        popup.show()
    }

    /**
     * Shown at once with no activity-alive check and no listener.
     */
    fun showInfoDialog(
        activity: Activity,
        coins: Int
    ) {
        val coinsDialog = CoinsBonusDialog(activity, coins)
        coinsDialog.show()
    }

    /**
     * Reports the details as dismissed when the prompt opens, then reports them as visible with
     * true or false on the choice. The completions run after dismissal, and onDialogCreated is not
     * involved.
     */
    fun showEndStoryDialog(
        baeDetails: BaeDetails,
        activity: Activity,
        yesCompletion: () -> Unit,
        noCompletion: () -> Unit
    ) {

        chaptersManager.reportDetailsDismissed(baeDetails)
        val name = baeDetails.name ?: ""
        val bodyStr = activity.getString(R.string.end_body, name)
        val body =  String.format(bodyStr)
        val yesTitle = BaeApplication.appContext.getString(R.string.end_dialog_yes)
        val noTitle = BaeApplication.appContext.getString(R.string.end_dialog_no)
        val margin = activity.resources.getDimensionPixelSize(R.dimen.popup_share_top_margin)
        val popup = YesNoDialog(activity, activity.getString(R.string.end_title),
            body, yesTitle, noTitle, R.drawable.popup_icons_chat, margin)

        popup.listener = object: BaseDialog.YesNoListener {
            override fun onYes() {
                chaptersManager.reportDetailsVisible(baeDetails, true)
                popup.dismiss()
                yesCompletion()
            }

            override fun onNo() {
                chaptersManager.reportDetailsVisible(baeDetails, false)
                popup.dismiss()
                noCompletion()
            }
        }
        popup.show()
    }

    fun showStartStoryDialog(activity: Activity, bae: BaeDetails, isSaleOn: Boolean): PlaybackDialog {
        val timeFormat = "dd/MM/yyyy HH:mm"
        // Uses the default locale's SimpleDateFormat, so the logged "Time" is local wall-clock
        // time, for example 05/03/2024 14:07 style.
        val formattedDate = SimpleDateFormat(timeFormat).format(Date(System.currentTimeMillis()))
        val bundle = Bundle()
        bundle.putString("Time", formattedDate)
        // The event name is built from the bae's name, so each bae logs under its own "<name>
        // Welcome" event.
        analyticsUtil.logEventWithBundle("${bae.name} Welcome", bundle)

        val title = "${bae.name}'s Story"
        val startStoryBody = activity.getString(R.string.start_story_title)
        val body = String.format(startStoryBody, bae.name.toString())
        val startStoryYesBody = activity.getString(R.string.start_story_body)
        val price = bae.price?.toInt()
        // Integer arithmetic: price * salePercent / 100, truncating. With a price of 199 and a
        // salePercent of 30, this is 5970 / 100 = 59. A null price gives a null cost.
        val cost = if (isSaleOn) {
            (price?.times(RewardConfig.salePercent))?.div(100)
        } else {
            price
        }
        val yesBody = String.format(startStoryYesBody, EmojiRegistry.moneyBagEmoji, cost)
        // Button titles are upper-cased with the device's default locale, so the casing rules
        // follow the user's language.
        val yesTitle = activity.resources.getString(R.string.yes).uppercase(Locale.getDefault())
        val noTitle = activity.resources.getString(R.string.later).uppercase(Locale.getDefault())
        // The dialog is shown before it is returned, and no listener is set here; the caller wires
        // up its own handling on the returned PlaybackDialog.
        return PlaybackDialog(activity, title, body, yesBody, yesTitle, noTitle, bae).apply {
            show()
        }
    }

    /**
     * The strings are built with an empty-name fallback before the null check, but the method
     * returns before anything is shown when the name is null.
     */
    fun showChapterPaymentPermission(baeDetails: BaeDetails, amount: Int, activity: Activity, entry: ChapterEntry?, baeDialogListener: BaeDialogListener) {
        val baeName = baeDetails.name ?: ""
        val name = baeName + " " + activity.getString(R.string.payment_chapter_permission)
        // Only the exact string "male" selects "him"; any other value, including null, selects
        // "her".
        val cPronoun = if (baeDetails.gender == "male") "him" else "her"
        val seePaymentStr = activity.getString(R.string.see_chapter_payment)
        val seePayment = String.format(seePaymentStr, baeName, cPronoun, amount)
        val yesTitle = BaeApplication.appContext.getString(R.string.payment_dialog_yes)
        val noTitle = BaeApplication.appContext.getString(R.string.payment_dialog_no)
        val margin = activity.resources.getDimensionPixelSize(R.dimen.popup_chat_top_margin)
        baeDetails.name ?: return
        // post with no delay defers the dialog to a later pass of the current thread's message
        // loop rather than showing it inside this call.
        Handler().post {
            showChapterPaymentDialog(activity, name, seePayment, yesTitle,
                noTitle, R.drawable.popup_icons_chat, margin, baeDialogListener, baeName, entry)
        }
    }

    /**
     * Unlike location and share, there is no null check here, and the "IP" report happens inside
     * showImagePermissionDialog after the delay, so nothing is reported if the activity is gone by
     * then.
     */
    fun showImagePermission(baeDetails: BaeDetails, activity: Activity, entry: ChapterEntry?, delayMillis: Long, baeDialogListener: BaeDialogListener) {
        val name = baeDetails.name + " " + activity.getString(R.string.image_permission)
        val seeImageStr = activity.getString(R.string.see_image)
        val seeImage = String.format(seeImageStr, baeDetails.name)
        val approve = activity.getString(R.string.approve)
        val later = activity.getString(R.string.later)
        Handler().postDelayed({
            showImagePermissionDialog(
                    activity,
                    baeDetails,
                    entry,
                    name,
                    seeImage,
                    approve,
                    later,
                    baeDialogListener
            )
        }, delayMillis)
    }

    /**
     * Shown immediately, without a Handler or an activity-alive check. It reports "QIP" when shown
     * and then "ChapterInvite" with the choice; a null name returns before any report.
     */
    fun showInvitationPermission(baeName: String?, activity: Activity, entry: ChapterEntry?, baeDialogListener: BaeDialogListener) {
        val name = baeName + " " + activity.getString(R.string.invitation_permission)
        val seeInvitationStr = activity.getString(R.string.see_invitation)
        val seeInvitation = String.format(seeInvitationStr, baeName)
        val yesTitle = BaeApplication.appContext.getString(R.string.invite_dialog_yes)
        val noTitle = BaeApplication.appContext.getString(R.string.invite_dialog_no)
        val margin = activity.resources.getDimensionPixelSize(R.dimen.popup_share_top_margin)
        baeName ?: return
        chaptersManager.reportEntryTypeOnly(baeName, entry, "QIP")
        val popup = YesNoDialog(activity, name, seeInvitation, yesTitle, noTitle,
            R.drawable.popup_icons_new_user, margin)
        popup.listener = object : BaseDialog.YesNoListener {
            override fun onYes() {
                chaptersManager.reportEntryChoiceAnswer(baeName, entry, "ChapterInvite", "Yes")
                popup.dismiss()
                baeDialogListener.onInvitationYes()
            }

            override fun onNo() {
                chaptersManager.reportEntryChoiceAnswer(baeName, entry, "ChapterInvite", "No")
                popup.dismiss()
                baeDialogListener.onInvitationNo()
            }
        }
        baeDialogListener.onDialogCreated(popup)
        popup.show()
    }

    /**
     * "LP" is reported right away, before the delay, so it is recorded even if the activity
     * finishes and the delayed dialog is skipped. name is passed through as the reporting name for
     * the later choice.
     */
    fun showLocationPermission(name: String?, activity: Activity, entry: ChapterEntry?, delayMillis: Long, baeDialogListener: BaeDialogListener) {
        val name2 = name + " " + activity.getString(R.string.location_permission)
        val seeLocation = activity.getString(R.string.see_location)
        val approve = activity.getString(R.string.approve)
        val later = activity.getString(R.string.later)
        val margin = activity.resources.getDimensionPixelSize(R.dimen.popup_location_top_margin)
        name ?: return
        chaptersManager.reportEntryTypeOnly(name, entry, "LP")
        postLocationDialog(activity, name, entry, name2, seeLocation, approve, later, delayMillis, baeDialogListener,
            R.drawable.popup_icons_location, margin)
    }

    /**
     * Both a null baeDetails and a null name return before anything is scheduled; the "QPP" report
     * is left to the delayed builder.
     */
    fun showPaymentPermission(amount: Int, baeDetails: BaeDetails?, activity: Activity, entry: ChapterEntry?, delayMillis: Long, baeDialogListener: BaeDialogListener) {
        baeDetails ?: return
        val baeName = baeDetails.name ?: return
        Handler().postDelayed({
            showPaymentPermissionDialog(
                    activity,
                    baeName,
                    entry,
                    baeDetails,
                    amount,
                    baeDialogListener
            )
        }, delayMillis)
    }

    /**
     * The PaymentDialog starts at initialPos within skuDetailsList, and the caller's listener is
     * attached before show, so no early tap is missed.
     */
    fun showPurchaseDialog(activity: Activity, source: String, details: BaeDetails?, skuDetailsList: List<SkuDetails>, initialPos: Int, paymentDialogListener: PaymentDialog.PaymentListener) {
        val timeFormat = "dd/MM/yyyy HH:mm"
        val formattedDate = SimpleDateFormat(timeFormat).format(Date(System.currentTimeMillis()))
        val bundle = Bundle()
        bundle.putString("Time", formattedDate)

        val popup = PaymentDialog(activity, source, details, skuDetailsList, initialPos)
        popup.listener = paymentDialogListener
        popup.show()
    }

    /**
     * seconds and baeDetails are handed to BaeSaleDialog as given; the listener is attached before
     * show.
     */
    fun showSaleDialog(activity: Activity, seconds: Int, baeDetails: BaeDetails, saleDialogListener: BaeSaleDialog.SaleListener) {
        val popup = BaeSaleDialog(activity, seconds, baeDetails)
        popup.listener = saleDialogListener
        popup.show()
    }

    /**
     * Mirrors showLocationPermission, but with share strings and the "SP" type report, and the
     * dialog's type branch picks the share answer.
     */
    fun showSharePermission(name: String?, activity: Activity, entry: ChapterEntry?, delayMillis: Long, baeDialogListener: BaeDialogListener) {
        val name2 = name + " " + activity.getString(R.string.share_permission)
        val seeShareStr = activity.getString(R.string.see_share)

        val seeshare = String.format(seeShareStr, name)
        val approve = activity.getString(R.string.approve)
        val later = activity.getString(R.string.later)
        val margin = activity.resources.getDimensionPixelSize(R.dimen.popup_share_top_margin)
        // The name is checked only after the strings are built; a null name stops the method
        // before any report or scheduling.
        name ?: return
        chaptersManager.reportEntryTypeOnly(name, entry, "SP")
        postLocationDialog(activity, name, entry, name2, seeshare, approve, later, delayMillis, baeDialogListener,
            R.drawable.popup_icons_share, margin)
    }

    /**
     * Builds a non-cancelable dialog, so the back button and outside taps cannot close it. The
     * positive button is always set from positiveText, while the negative button is added only
     * when negativeText is non-null.
     */
    fun createAlertDialog(
        context: Context, title: String, msg: String, positiveText: String? = null,
        negativeText: String? = null, listener: DialogInterface.OnClickListener? = null,
        listener1: DialogInterface.OnClickListener? = null
    ):
            AlertDialog {
            val builder =
                AlertDialog.Builder(
                    context
                )
                    .setTitle(title)
                    .setMessage(msg)
                    .setCancelable(false)
                    .setPositiveButton(positiveText, listener)

            if (negativeText != null)
                builder.setNegativeButton(negativeText, listener1)

            val alert = builder.create()

            // The window type is applied before show because it takes effect when the window is
            // added.
            alert.window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL)
            alert.show()
        // The returned dialog is already showing, so callers can only dismiss it or update it.
        return alert
    }

    /**
     * claimClick is passed straight to ClaimDialog, which decides when to call it with value.
     */
    fun showClaimDialog(activity: Activity, value: Int, claimClick: (value: Int) -> Unit) {
        ClaimDialog(activity, value, claimClick).show()
    }
}
