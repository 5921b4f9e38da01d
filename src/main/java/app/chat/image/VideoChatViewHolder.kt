/*
 * Renders a video message from the bae and runs its paid unlock. bind clears leftovers, fills the
 * comment, avatar and time, then asks the listener for the video and shows it either open or
 * locked behind a blurred thumbnail with a coin price. Tapping the lock calls playVideo: its
 * onPreparing starts a four-second progress countdown and its onVideoStart stores the coins. The
 * reveal (unlock icon, sound, sharp thumbnail, overlay fade and a floating coins label) runs once
 * both have happened. The flags, pendingCoins and the countdown are fields, so they persist across
 * rebinds of this holder.
 */
package app.chat.image

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.os.Handler
import android.view.View
import android.widget.Toast
import app.auth2.GoogleSignInHelper
import app.baes.NetworkUtils
import app.baes.PlaceholderFormatter
import app.binding.VideoMessageBinding
import chat.BaseChatViewHolder
import app.loader.AudioPlayer
import app.loader.EmojiRegistry
import app.model2.ChatItemType
import app.model2.MessageSource
import app.transform.BlurTransformation
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.sylavik.BaeApplication
import com.sylavik.R
import com.sylavik.entities.chat.Item
import com.sylavik.entities.images.BaeVideo
import org.koin.core.component.inject
import java.util.Locale

class VideoChatViewHolder(itemView: View) : BaseChatViewHolder<Item>(itemView) {

    /**
     * Read only by hasPurchasedVideo, for the list of videos already unlocked.
     */
    private val service: GoogleSignInHelper by inject()
    val binding = VideoMessageBinding.bind(itemView)

    /**
     * Holds the coin amount from onVideoStart, for when the countdown finishes after it.
     */
    var pendingCoins: Int = 0
    /**
     * Set by the countdown's onFinish, while isVideoStarted is set by onVideoStart; the unlock
     * reveal runs only when both are true, fired by whichever arrives second.
     */
    var isCountdownFinished = false
    var isVideoStarted = false
    /** The unlock countdown and the message it runs for; binding another message cancels it. */
    private var countdown: CountDownTimer? = null
    private var countdownItem: Item? = null

    /** Y of the coins text; once it is measured, a rebind puts the text back after its animation */
    var originalCoinsTextY = -1f      // -1 = not yet measured
        private set

    override fun bind(chatItem: Item) {

        if (chatItem.type != ChatItemType.CHAT_ITEM_TYPE_VIDEO.value) return

        val bae = baeDetails ?: return
        // Rebinding the same item keeps its running countdown; any other item cancels it, so that
        // timer's onFinish cannot reveal over the new message.
        if (chatItem !== countdownItem) countdown?.cancel()

        with(binding) {
            // Clears the blurred copy and the comment left by the item this recycled holder showed
            // before.
            dummyImage.setImageDrawable(null)
            commentText.text = null

            /* measure the coins text's current Y so we can restore it after animating */
            updatedCoinsText.post { originalCoinsTextY = updatedCoinsText.y }

            chatItem.text?.let { raw ->
                commentText.text = PlaceholderFormatter.format(
                    MessageSource.SOURCE_BAE.value,
                    raw,
                    bae
                )
            }

            binding.circleView.bindProfile(bae)

            binding.messageTime.text = timeFormat.format(chatItem.time)

            // The check is case-sensitive against the lowercased text, so only a type holding
            // "video-locked" in lower case counts as locked; any other type is shown unlocked.
            chatItem.videoId?.let { videoId ->
                listener?.loadVideo(videoId) { video ->
                    if (video.type.contains("Video-Locked".lowercase(Locale.getDefault()))) {
                        if (hasPurchasedVideo(video)) {
                            bindUnlockedVideo(video)
                        } else {
                            bindLockedVideo(chatItem, video)
                        }
                    } else {
                        bindUnlockedVideo(video)
                    }
                }
            }

            // The gallery holds at most the avatar URL and is empty when the bae has no profile
            // image.
            binding.circleView.setOnClickListener {
                val galleryItems = ArrayList<String>()
                bae.profileImage?.url?.let { galleryItems += it }
                listener?.openGallery(position, galleryItems)
            }
        }
    }

    /**
     * Matches by id; with no listener or no unlocked list it returns false, so the video stays
     * locked.
     */
    private fun hasPurchasedVideo(video: BaeVideo): Boolean {
        service.listener?.unlockedVideos?.let {
            return it.any { v -> v.id == video.id }
        } ?: return false
    }

    private fun bindLockedVideo(chatItem: Item, video: BaeVideo) {
        /* reset previously shown values & the coins text's offset */
        if (originalCoinsTextY != -1f) {
            // A zero-length animation returns the label to full opacity and no offset, undoing an
            // earlier float-up; it is skipped until the Y has been measured.
            binding.updatedCoinsText.animate()
                .alpha(1f).translationY(0f)
                .setDuration(0).start()
        }

        with(binding) {
            // Undoes everything a reveal changes: hidden coins label, lock icon, empty hidden
            // progress bar, and an opaque, visible overlay.
            updatedCoinsText.visibility = View.GONE
            lockImage.setImageResource(R.drawable.lock)
            progressBar.progress = 0
            progressBar.visibility = View.GONE
            lockLayout.alpha = 1f
            lockLayout.visibility = View.VISIBLE

            // The price is every digit of the type joined in order, so a type such as
            // "video-locked-25" shows 25 after the emoji.
            coinsText.text = EmojiRegistry.instance.moneyBagEmoji +
                    video.type.filter { it.isDigit() }

            binding.lockLayout.setOnClickListener {
                // Offline taps show a toast and never reach playVideo.
                if (!NetworkUtils.isConnected(BaeApplication.appContext)) {
                    Toast.makeText(
                        BaeApplication.appContext, R.string.no_connection, Toast.LENGTH_LONG
                    ).show()
                    return@setOnClickListener
                }

                // onPreparing starts the progress countdown. onVideoStart reveals at once
                // only if that countdown already finished; otherwise the countdown's onFinish does
                // it with the stored coins.
                listener?.playVideo(
                    video,
                    position,
                    onPreparing = { startCountdown(chatItem) },
                    onVideoStart = { coins ->
                        pendingCoins = coins
                        isVideoStarted = true
                        if (isCountdownFinished) {
                            showUnlockState(video)
                            scheduleCoinsAnimation(coins)
                        }
                    }
                )
            }

            // mutate gives this bar its own drawable state, so the white tint does not spread to
            // other views sharing that drawable.
            val drawable = progressBar.progressDrawable.mutate()
            drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
            progressBar.progressDrawable = drawable

            var options = RequestOptions().centerCrop()
            // Using the image already shown as the placeholder keeps the view from going blank
            // while the new thumbnail loads.
            if (binding.image.drawable != null) {
                options = options.placeholder(binding.image.drawable)
            }

            Glide.with(BaeApplication.appContext)
                .load(video.thumbnail)
                .apply(options)
                .transform(
                    MultiTransformation(
                        CenterCrop(),
                        BlurTransformation(BaeApplication.appContext, 50)
                    )
                )
                .into(image)

            // The same blurred thumbnail also goes into dummyImage, which bind clears on every
            // rebind.
            Glide.with(BaeApplication.appContext)
                .load(video.thumbnail)
                .apply(options)
                .transform(
                    MultiTransformation(
                        CenterCrop(),
                        BlurTransformation(BaeApplication.appContext, 50)
                    )
                )
                .into(dummyImage)
        }
    }

    /**
     * Hides the overlay and loads the sharp thumbnail; play asks the listener to download the
     * video.
     */
    private fun bindUnlockedVideo(video: BaeVideo) {
        with(binding) {
            lockLayout.visibility = View.GONE
            playButton.setOnClickListener { listener?.downloadVideo(video) }

            // Apply center crop transformation for real video thumbnail
            val options = RequestOptions().centerCrop()
            Glide.with(BaeApplication.appContext)
                .load(video.thumbnail)
                .apply(options)
                .into(image)          // main image view
        }
    }

    private fun startCountdown(chatItem: Item) {
        // Both flags are cleared, so a reveal needs a fresh onVideoStart after this countdown.
        isCountdownFinished = false
        isVideoStarted = false
        val total = 4_000L

        binding.progressBar.visibility = View.VISIBLE
        binding.progressBar.max = 100

        // Remembered so that bind can tell a rebind of this same item from a different one.
        countdownItem = chatItem
        countdown = object : CountDownTimer(total, 100) {
            var sum = 0L
            override fun onTick(ms: Long) {
                sum += 100
                // sum counts the elapsed time from ticks: after 20 ticks it is 2000, and progress
                // is 2000 * 100 / 4000 = 50.
                binding.progressBar.progress = (sum * 100 / total).toInt()
            }
            override fun onFinish() {
                isCountdownFinished = true
                // If onVideoStart came first, the video is fetched again by id and revealed with
                // the coins it stored.
                if (isVideoStarted) {
                    chatItem.videoId?.let { id ->
                        listener?.loadVideo(id) { video ->
                            showUnlockState(video)
                            scheduleCoinsAnimation(pendingCoins)
                        }
                    }
                }
            }
        }.start()
    }

    private fun showUnlockState(video: BaeVideo) {
        binding.playButton.setOnClickListener { listener?.downloadVideo(video) }
        binding.lockImage.setImageResource(R.drawable.unlock)

        // The sharp thumbnail starts loading only in the callback passed to the unlock sound.
        AudioPlayer.playFile("sounds/unlock.mp3") {
            Glide.with(BaeApplication.appContext)
                .load(video.thumbnail)
                .listener(object: RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean
                    ): Boolean {
                        // Returning false leaves the failure to Glide's normal handling; the
                        // overlay then stays, since only onResourceReady fades it.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Fades the overlay over 700 ms once the sharp image is ready;
                        // animateCoins later sets it GONE.
                        binding.lockLayout.animate().alpha(0f).setDuration(700)
                        return false
                    }
                })
                .apply(RequestOptions().centerCrop())
                .into(binding.image)

        }
    }

    fun scheduleCoinsAnimation(amount: Int) {
        // Shows the earned coins 800 ms after being called.
        Handler().postDelayed({ animateCoins(amount) }, 800)
    }

    private fun animateCoins(amount: Int) {
        with(binding) {
            updatedCoinsText.visibility = View.VISIBLE
            updatedCoinsText.text =
                EmojiRegistry.instance.moneyBagEmoji + amount

            val floatUp = BaeApplication.appContext.resources
                .getDimensionPixelSize(R.dimen.up_coins_animation_unlocked)
                .toFloat()

            // Over 1000 ms the label fades out while rising by the dimension's pixel size, and the
            // end action removes the overlay; bindLockedVideo undoes the offset and fade.
            updatedCoinsText.animate()
                .alpha(0f)
                .translationY(-floatUp)
                .setDuration(1_000)
                .withEndAction { lockLayout.visibility = View.GONE }
                .start()
        }
    }
}
