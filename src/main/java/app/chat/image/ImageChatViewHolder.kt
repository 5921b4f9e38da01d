/*
 * Shows a chat message that carries an image, with the sender's avatar, the time and the formatted
 * comment. It then asks the listener for the image and either shows it plainly or covers it with a
 * blurred lock overlay that shows a coin price. Tapping the overlay while online asks the listener
 * to unlock. Its onLoading callback starts a four-second progress countdown, and onImageAvailable
 * records the coins. Whichever of the countdown end and the server confirmation comes second
 * reveals the image, plays the unlock sound, fades the lock and then floats the coin reward. It
 * uses the shared flags timerFinished, confirmedByServer and pendingCoins for this.
 */
package app.chat.image

import android.annotation.SuppressLint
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
import app.binding.LockedMessageBinding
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
import com.sylavik.entities.BaeDetails
import com.sylavik.entities.chat.Item
import com.sylavik.entities.images.BaeImage
import org.koin.core.component.inject
import java.util.Locale

class ImageChatViewHolder(itemView: View) :
    BaseChatViewHolder<Item>(itemView) {

    var binding: LockedMessageBinding = LockedMessageBinding.bind(itemView)
        private set
    private val store: GoogleSignInHelper by inject()
    /**
     * Laid-out y of the coin label, read after layout in bind. The value -1 means not yet
     * measured, and bindImageItem skips its reset until it is set.
     */
    private var capturedY: Float = -1f
    /**
     * Coins reported by onImageAvailable, kept so the countdown's onFinish can animate them when
     * the server answered first.
     */
    var pendingCoins = 0
    /**
     * Both flags are reset in startCountdown, and the reveal runs from whichever callback sets its
     * flag while the other is already true.
     */
    var timerFinished = false
    var confirmedByServer = false
    /** The unlock countdown and the message it runs for; binding another message cancels it. */
    private var countdown: CountDownTimer? = null
    private var countdownItem: Item? = null

    @SuppressLint("SetTextI18n")
    override fun bind(chatItem: Item) {
        // Items of any other type are ignored, and nothing is bound until baeDetails is present.
        if (chatItem.type != ChatItemType.CHAT_ITEM_TYPE_IMAGE.value) return
        val details = baeDetails ?: return
        // Identity check: rebinding the same item instance keeps its countdown running, while any
        // other item cancels it so old ticks stop moving this holder's progress bar.
        if (chatItem !== countdownItem) countdown?.cancel()

        // Clears images and the comment left over from a previously bound item before the new
        // image loads.
        binding.image.setImageDrawable(null)
        binding.dummyImage.setImageDrawable(null)
        binding.commentText.text = null
        // Posted so y is read after the next layout pass, when the label has its final position.
        binding.updatedCoinsText.post { capturedY = binding.updatedCoinsText.y }

        chatItem.text?.let {
            val value = MessageSource.SOURCE_BAE.value
            binding.commentText.text =
                PlaceholderFormatter.format(value, it, details)
        }
        binding.circle.bindProfile(details)
        binding.timeText.text = timeFormat.format(chatItem.time)
        chatItem.imageId?.let {
            listener?.loadImage(it.toLong()) { image ->
                if (image.type.contains("Image-Locked".lowercase(Locale.getDefault())))
                    if (checkImageSaved(image))
                        showUnlockedImage(image)
                    else
                        bindImageItem(chatItem, image)
                else
                    showUnlockedImage(image)

            }
        }
        binding.circle.setOnClickListener { onProfileImageClick(details)}
    }

    private fun onProfileImageClick(details: BaeDetails) {
        val images = ArrayList<String>().apply {
            details.profileImage?.url?.let { add(it) }
        }
        // Passes an empty list when the profile has no image URL.
        listener?.openGallery(position, images)
    }

    private fun checkImageSaved(image: BaeImage): Boolean =
        store.listener?.unlockedImages?.any { it.id == image.id } == true

    private fun showUnlockedImage(image: BaeImage) {
        // Hides the overlay a recycled holder may still show from a locked item.
        binding.lockFrame.visibility = View.GONE
        binding.image.setOnClickListener { openImagePreview(image) }
        Glide.with(BaeApplication.appContext)
            .load(image.url)
            .apply(RequestOptions().centerCrop())
            .into(binding.image)
    }

    private fun bindImageItem(chatItem: Item, image: BaeImage): Unit = with(binding) {
        // A recycled holder may still have the coin label faded and moved by showCoinReward. This
        // restores it instantly to its laid-out place, but only once capturedY is known.
        if (capturedY != -1f)
            updatedCoinsText
                .animate()
                .alpha(1f)
                .translationY(0f)
                .setDuration(0L)
                .start()
        updatedCoinsText.visibility = View.GONE
        ivLock.setImageResource(R.drawable.lock)
        progressBar.progress = 0
        progressBar.visibility = View.GONE
        lockFrame.alpha = 1f
        lockFrame.visibility = View.VISIBLE
        // The price is every digit in the type joined in order. For example, a type
        // "image-locked-25" shows the money bag followed by 25.
        tvCoins.text = EmojiRegistry.moneyBagEmoji + image.type.filter { it.isDigit() }

        lockFrame.setOnClickListener { onUnlockClick(image, chatItem) }

        // mutate gives this bar its own drawable state, so the white tint does not reach other
        // views sharing the same drawable.
        val bg = progressBar.progressDrawable.mutate()
        bg.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
        progressBar.progressDrawable = bg

        var glideOptions = RequestOptions().centerCrop()
        if (binding.image.drawable != null)
            glideOptions = glideOptions.placeholder(binding.image.drawable)

        // The image is center-cropped first and then blurred with radius 50, so the picture stays
        // hidden until it is unlocked.
        val transformation = MultiTransformation(
            CenterCrop(),
            BlurTransformation(BaeApplication.appContext, radius = 50)
        )

        Glide.with(BaeApplication.appContext)
            .load(image.url)
            .apply(glideOptions)
            .transform(transformation)
            .into(binding.image)

        Glide.with(BaeApplication.appContext)
            .load(image.url)
            .apply(glideOptions)
            .transform(transformation)
            .into(binding.dummyImage)
    }

    private fun onUnlockClick(image: BaeImage, chatItem: Item) {
        // Offline taps only show a toast, and no countdown starts.
        if (!NetworkUtils.isConnected(BaeApplication.appContext)) {
            Toast.makeText(BaeApplication.appContext, R.string.no_connection, Toast.LENGTH_LONG).show()
            return
        }

        // onLoading starts the countdown. onImageAvailable stores the coins and marks the
        // confirmation, and it reveals the image at once only if the countdown has already ended.
        listener?.showImage(
            image = image,
            messageId = position,
            onLoading = {
                startCountdown(chatItem)
            },
            onImageAvailable = { coins ->
                pendingCoins = coins
                confirmedByServer = true
                if (timerFinished)
                    showLockedImage(image).also {
                        scheduleCoinAnimation(coins)
                    }
            }
        )
    }

    private fun openImagePreview(image: BaeImage) {
        val images = ArrayList<String>().apply {
            add(image.url)
        }
        listener?.sendImages(images)
    }

    private fun startCountdown(chatItem: Item) {
        timerFinished = false
        confirmedByServer = false

        binding.progressBar.visibility = View.VISIBLE
        binding.progressBar.max = 100

        // Elapsed milliseconds, counted up by each tick rather than taken from
        // millisUntilFinished.
        var current = 0L
        countdownItem = chatItem
        // Runs for 4000 ms and ticks every 100 ms.
        countdown = object : CountDownTimer(4000L, 100) {
            override fun onFinish() {
                timerFinished = true
                // If the server has not confirmed yet, onImageAvailable does the reveal later.
                // Otherwise the image is fetched again by id and revealed with the stored coins.
                if (confirmedByServer)
                    chatItem.imageId?.toLong()?.let {
                        listener?.loadImage(it) { image ->
                            showLockedImage(image).also {
                                scheduleCoinAnimation(pendingCoins)
                            }
                        }
                    }
            }

            override fun onTick(millisUntilFinished: Long) {
                current += 100
                // Percent of the 4000 ms elapsed. After 20 ticks, current is 2000 and
                // 2000*100/4000 gives 50.
                val progress = (current * 100 / 4000L).toInt()
                binding.progressBar.progress = progress
            }
        }.start()
    }

    /**
     * Swaps in the unlock icon and makes the image open a preview. The sharp image loads only
     * after the unlock sound's callback fires.
     */
    private fun showLockedImage(image: BaeImage): Unit = with(binding) {
        binding.image.setOnClickListener { openImagePreview(image) }
        ivLock.setImageResource(R.drawable.unlock)
        AudioPlayer.playFile("sounds/unlock.mp3") {
            Glide
                .with(BaeApplication.appContext)
                .load(image.url)
                .listener(object : RequestListener<Drawable> {
                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // the resolved size is not used
                        BaeApplication.appContext.resources.getDimensionPixelSize(R.dimen.up_animation_locked)

                        // Fades the overlay to transparent over 700 ms once the sharp image is
                        // ready. The overlay stays VISIBLE until hideLockIcon runs.
                        lockFrame
                            .animate()
                            .alpha(0f)
                            .setDuration(700L)
                        // Returning false lets Glide still put the drawable into binding.image.
                        return false
                    }
                    // A failed load also returns false, so Glide handles it normally and the
                    // overlay does not fade.
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable?>, isFirstResource: Boolean) = false
                })
                .apply(RequestOptions().centerCrop())
                .into(binding.image)
        }
    }

    fun scheduleCoinAnimation(coins: Int) {
        // Runs showCoinReward 800 ms later on the calling thread's looper.
        Handler().postDelayed({
            showCoinReward(coins)
        }, 800L)
    }

    private fun showCoinReward(coins: Int): Unit = with(binding) {
        updatedCoinsText.visibility = View.VISIBLE
        // For example, 10 coins shows the money bag followed by 10.
        updatedCoinsText.text = EmojiRegistry.moneyBagEmoji + coins
        val move = BaeApplication.appContext.resources
            .getDimensionPixelSize(R.dimen.up_coins_animation_unlocked)
        // The label fades out while rising by the dimension. bindImageItem restores alpha and
        // translation when the holder is reused.
        updatedCoinsText
            .animate()
            .alpha(0f)
            .translationY(-move.toFloat())
            .setDuration(1000L)
            .withEndAction {
                // The lock overlay is removed only after the coin animation ends.
                hideLockIcon()
            }
            .start()

    }

    private fun hideLockIcon() {
        binding.lockFrame.visibility = View.GONE
    }

}
