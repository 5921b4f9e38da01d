/*
 * Fills one list row from a BaeDetails: status label and colour, name, a progress or price line,
 * location, description and question, and a clickable cover image. Whether the row shows progress
 * depends on the lazily injected GoogleSignInHelper's listener, and NotificationTestPanel supplies
 * the month maximum for that line. Views that no branch touches keep what an earlier bind left on
 * this recycled holder.
 */
package app.bae

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import app.auth2.GoogleSignInHelper
import app.binding.BaeViewBinding
import app.chapter.flow.NotificationTestPanel
import app.chat.image.BaseViewHolder
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.loader.EmojiRegistry
import status.BaeOnlineStatus
import com.sylavik.BaeApplication
import com.sylavik.R
import com.sylavik.entities.BaeDetails

class BaeViewHolder(itemView: View) : BaseViewHolder<BaeDetails>(itemView), KoinComponent {

    // The root scope is taken at construction; the instance is resolved on first use
    private val viewModel: GoogleSignInHelper by inject()

    private var binding: BaeViewBinding = BaeViewBinding.bind(itemView)
    val formatter: NotificationTestPanel by inject()

    private fun onBaeClick(bae: BaeDetails, view: View) {
        // When selectListener() returns null the tap does nothing; the view argument is not used.
        selectListener()?.onBaeSelected(bae)
    }

    override fun bind(bae: BaeDetails) {
        with(binding) {
            circleFlagView.bindDetails(bae)
            // An onlineStatus matching no BaeOnlineStatus value clears the text but keeps the
            // earlier colour.
            when {
                bae.onlineStatus == BaeOnlineStatus.ONLINE.value -> {
                    onlineStatusText.setTextColor(BaeApplication.appContext.resources.getColor(R.color.green6))
                    onlineStatusText.text = BaeApplication.appContext.getString(R.string.online_now)
                }
                bae.onlineStatus == BaeOnlineStatus.AWAY.value -> {
                    onlineStatusText.setTextColor(BaeApplication.appContext.resources.getColor(R.color.orange1))
                    onlineStatusText.text = BaeApplication.appContext.getString(R.string.away_now)
                }
                bae.onlineStatus == BaeOnlineStatus.OFFLINE.value -> {
                    onlineStatusText.setTextColor(BaeApplication.appContext.resources.getColor(R.color.red7))
                    onlineStatusText.text = BaeApplication.appContext.getString(R.string.offline_now)
                }
                else -> {
                    onlineStatusText.text = ""
                }
            }

            nameText.text = bae.name

            // The let runs only when listener and unlockedBaes are both non-null; the run fallback
            // also fires when the let yields null, which happens when the id is null.
            viewModel.listener?.unlockedBaes?.let {
                if (it.contains(bae.id)) {
                    val emojiRegistry = EmojiRegistry.instance
                    val moneyBagEmoji = emojiRegistry.speechBubbleEmoji
                    val okEmoji = emojiRegistry.okEmoji
                    bae.id?.let {bae_id ->
                        val priceTextStr = "${bae.chapter} / ${formatter.maxValueForMonth(bae_id)}"
                        val bagTextStr = "$moneyBagEmoji"
                        // The 15sp size is turned into pixels for AbsoluteSizeSpan, so these parts
                        // ignore the 19sp that a locked bind may have left on the view.
                        val fontSize1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15f, BaeApplication.appContext.resources.displayMetrics).toInt()
                        val priceStringBuilder = SpannableString(priceTextStr)
                        priceStringBuilder.setSpan(AbsoluteSizeSpan(fontSize1), 0, priceTextStr.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                        priceStringBuilder.setSpan(ForegroundColorSpan(Color.WHITE), 0, priceTextStr.length, 0)

                        val fontSize2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15f, BaeApplication.appContext.resources.displayMetrics).toInt()
                        val bagBuilder = SpannableString(bagTextStr)
                        bagBuilder.setSpan(AbsoluteSizeSpan(fontSize2), 0, bagTextStr.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                        bagBuilder.setSpan(ForegroundColorSpan(Color.WHITE), 0, bagTextStr.length, 0)

                        // concat keeps each part's spans; the plain space between them uses the
                        // view's own size and colour.
                        val fullCombinedText = TextUtils.concat( priceStringBuilder, " ", bagBuilder)

                        priceText.text = fullCombinedText

                    }
                } else {
                    priceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19f)
                    priceText.text = String.format("%s %s", EmojiRegistry.instance.moneyBagEmoji, bae.price)
                }

            } ?: run {
                priceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19f)
                priceText.text = String.format("%s %s", EmojiRegistry.instance.moneyBagEmoji, bae.price)

            }


            locationText.text = bae.location?.description

            // Only a description with exactly one "|" is used: for "Hi\nthere|Why?" the literal
            // backslash-n becomes a line break in descriptionText and "Why?" goes to questionText;
            // any other count leaves both views unchanged.
            bae.description?.split("|")?.let {
                if (it.size == 2) {
                    val subtitleWithLineBreaks = it[0].replace("\\n", System.getProperty("line.separator") ?: "", true)
                    descriptionText.text = subtitleWithLineBreaks
                    questionText.text = it[1]
                }
            }
            // Ids 1 to 5 each pick a fixed cover; any other id keeps the previous image.
            when (bae.id) {
                1 -> imageView.setImageResource(R.drawable.kaylee_cover)
                2 -> imageView.setImageResource(R.drawable.vasilena_cover)
                3 -> imageView.setImageResource(R.drawable.noelle_cover)
                4 -> imageView.setImageResource(R.drawable.dean_cover)
                5 -> imageView.setImageResource(R.drawable.noah_cover)
            }
            // The listener is reset on every bind, so a tap reports the item bound last.
            imageView.setOnClickListener {
                onBaeClick(bae, it)
            }
            nameText.text = bae.name
        }
    }
}
