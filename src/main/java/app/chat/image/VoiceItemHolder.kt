/*
 * Shows voice chat items and drives their download, progress bar and unlock animation. A tap on
 * play checks connectivity and the loading state, then loads the voice through the listener.
 * Depending on its lock type and item state, it either downloads through fetchMessageText and
 * saveMessage, or goes through checkPermissionAndDownload. The download path and the permitted
 * upload path both end in timer, which fills a progress bar for the returned duration. On bind,
 * the lock state of locked-type voices is recomputed from the sign-in helper's unlocked voices,
 * and UNLOCKED_ANIMATED plays a sound and a coin animation before settling to UNLOCKED.
 * progressTimer and progressItem are shared between bind and timer, so rebinding the holder to
 * another item stops a running bar.
 */
package app.chat.image

import android.app.Activity
import android.graphics.PorterDuff
import android.os.CountDownTimer
import android.os.Handler
import android.view.View
import android.widget.Toast
import app.auth2.GoogleSignInHelper
import app.baes.NetworkUtils
import app.baes.PermissionHelper
import app.binding.VoiceMessageBinding
import chat.BaseChatViewHolder
import app.loader.AudioPlayer
import app.loader.EmojiRegistry
import app.model2.ChatItemType
import states.ItemState
import com.sylavik.BaeApplication
import com.sylavik.R
import com.sylavik.entities.BaeDetails
import com.sylavik.entities.chat.Item
import com.sylavik.entities.voices.BaeVoice
import org.koin.core.component.inject

class VoiceItemHolder(itemView: View) : BaseChatViewHolder<Item>(itemView) {

    /**
     * Read only for its listener's unlockedVoices list, which decides whether a locked-type voice
     * counts as unlocked.
     */
    private val repository: GoogleSignInHelper by inject()
    private var binding: VoiceMessageBinding = VoiceMessageBinding.bind(itemView)
    /** The progress timer and the message it runs for; binding another message cancels it. */
    private var progressTimer: CountDownTimer? = null
    /**
     * Compared by identity in bind, not by equality.
     */
    private var progressItem: Item? = null

    private fun downloadVoice(chatItem: Item, voice: BaeVoice) {
        // A nonzero progress means a bar is still running, so repeated taps do nothing until
        // onFinish resets it to 0.
        if (binding.horizontalProgress.progress == 0) {
            listener?.fetchMessageText(voice.id) { localMessagePath ->
                listener?.saveMessage(position, localMessagePath) { duration ->
                    timer(chatItem, duration)
                }
            }
        }
    }

    // Runs the progress bar for the voice duration rounded up to the next second.
    private fun timer(chatItem: Item, duration: Long) {
        // Items in the LOADING state never start a bar.
        if (chatItem.state == null || chatItem.state != ItemState.LOADING.value) {
            // Keeps a second timer from starting over a bar that is still running.
            if (binding.horizontalProgress.progress > 0) return
            val millis = 1000.toLong()
            // For example, 2500 ms gives (2 + 1) * 1000 = 3000 ms. An exact 3000 ms also gains a
            // second and becomes 4000 ms.
            val time = (duration / millis + 1) * millis

            binding.horizontalProgress.max = 100
            var elapsed = 0L
            binding.horizontalProgress.visibility = View.VISIBLE
            progressItem = chatItem
            // Ticks every 100 ms.
            progressTimer = object : CountDownTimer(time, millis / 10) {
                override fun onFinish() {
                    // Resetting to 0 reopens the progress guards in downloadVoice and timer for
                    // the next tap.
                    binding.horizontalProgress.progress = 0
                    binding.horizontalProgress.visibility = View.GONE
                }

                override fun onTick(millisUntilFinished: Long) {
                    // Progress counts assumed 100 ms steps rather than reading the remaining time.
                    // With time 3000, the first tick gives 100 * 100 / 3000 = 3 after integer
                    // division.
                    elapsed += millis / 10
                    val progress = (100 * elapsed / time).toInt()
                    binding.horizontalProgress.progress = progress
                }
            }.start()
        }
    }

    override fun bind(chatItem: Item) {
        if (chatItem.type == ChatItemType.CHAT_ITEM_TYPE_VOICE.value) {
            val bae = baeDetails ?: return
            // Rebinding the very same Item object leaves its running bar alone. Any other item
            // cancels the timer and hides the bar.
            if (chatItem !== progressItem) progressTimer?.let {
                it.cancel()
                binding.horizontalProgress.progress = 0
                binding.horizontalProgress.visibility = View.GONE
            }
            binding.voiceProgress1.indeterminateDrawable.setColorFilter(-0x10000, PorterDuff.Mode.MULTIPLY)
            binding.voiceProgress2.indeterminateDrawable.setColorFilter(-0x10000, PorterDuff.Mode.MULTIPLY)
            binding.messageTime.text = timeFormat.format(chatItem.time)

            binding.playVoiceButton.setOnClickListener { view ->
                val activity = BaeApplication.instance.currentActivity ?: return@setOnClickListener
                if (!NetworkUtils.isConnected(BaeApplication.appContext)) {
                    Toast.makeText(BaeApplication.appContext, R.string.no_connection, Toast.LENGTH_LONG).show()
                    return@setOnClickListener
                }
                // Taps are ignored while the item is LOADING.
                if (chatItem.state != null && chatItem.state == ItemState.LOADING.value) {
                    return@setOnClickListener
                }
                chatItem.voiceId?.let { voiceId ->
                    listener?.loadVoice(voiceId.toLong()) { voice ->
                        if (voice.isLockedType) {
                            // A locked-type voice whose state is null or anything but LOCKED is
                            // downloaded directly. One that is still LOCKED goes through the
                            // permission check instead.
                            if (chatItem.state == null || chatItem.state != ItemState.LOCKED.value) {
                                downloadVoice(chatItem, voice)
                            } else {
                                checkPermissionAndDownload(activity, voice, chatItem)
                            }
                        } else {
                            checkPermissionAndDownload(activity, voice, chatItem)
                        }
                    }
                }
            }

            // Used only for locked-type voices. It sets both the views and, in the default branch,
            // the item's stored state.
            fun updateVoiceUI(chatItem: Item, voice: BaeVoice, bae: BaeDetails) {
                when (chatItem.state) {
                    ItemState.LOADING.value -> {
                        binding.voiceImage.visibility = View.GONE
                        binding.voiceProgress1.visibility = View.VISIBLE
                    }
                    ItemState.UNLOCKED_ANIMATED.value -> {
                        binding.voiceImage.visibility = View.VISIBLE
                        binding.voiceProgress1.visibility = View.GONE
                        binding.lockImage.setImageResource(R.drawable.unlock)
                        // The state stays UNLOCKED_ANIMATED until the sound's completion callback
                        // runs. Coins are animated only when extra is set.
                        AudioPlayer.playFile("sounds/unlock.mp3") {
                            chatItem.extra?.let { showCoinsAnimation(it.toInt()) }
                            chatItem.state = ItemState.UNLOCKED.value
                        }
                    }
                    else -> {
                        // Unlocked only if this bae's voice is among the unlocked ones.
                        chatItem.state = when {
                            // With no sign-in listener, every locked-type voice shows as locked.
                            repository.listener == null -> ItemState.LOCKED.value
                            // none(...) == false means at least one unlocked voice matches both
                            // this bae's id and this voice's id. If unlockedVoices is null, the
                            // comparison is null == false, which is false, so the voice stays
                            // LOCKED.
                            repository.listener?.unlockedVoices?.none { it.baeId == bae.id && it.id == voice.id } == false -> ItemState.UNLOCKED.value
                            else -> ItemState.LOCKED.value
                        }
                        if (chatItem.state == ItemState.LOCKED.value) {
                            binding.voiceImage.visibility = View.VISIBLE
                            binding.voiceProgress1.visibility = View.GONE
                            showVoiceNumber(voice)
                        } else if (chatItem.state == ItemState.UNLOCKED.value) {
                            binding.voiceImage.visibility = View.VISIBLE
                            binding.voiceProgress1.visibility = View.GONE
                            resetPlaybackViews()
                        }
                    }
                }
            }

            // The initial icon, spinner and lock display waits for the loadVoice callback.
            chatItem.voiceId?.let { voiceId ->
                listener?.loadVoice(voiceId.toLong()) { voice ->
                    if (voice.isLockedType) {
                        updateVoiceUI(chatItem, voice, bae)
                    } else {
                        // Voices that are not locked-type keep their stored state instead of
                        // recomputing it.
                        when (chatItem.state) {
                            ItemState.LOADING.value -> {
                                binding.voiceImage.visibility = View.GONE
                                binding.voiceProgress1.visibility = View.VISIBLE
                            }
                            ItemState.UNLOCKED.value -> {
                                binding.voiceImage.visibility = View.VISIBLE
                                binding.voiceProgress1.visibility = View.GONE
                            }
                            else -> resetPlaybackViews()
                        }
                    }
                }
            }

            binding.circleView.bindProfile(bae)
            binding.circleView.setOnClickListener { view -> onProfileClick(bae, view) }
        }
    }

    private fun resetPlaybackViews() {
        binding.voiceProgress2.visibility = View.GONE
        binding.metadataLayout.alpha = 1f
        // INVISIBLE rather than GONE, so the lock area keeps its space in the layout.
        binding.lockLayout.visibility = View.INVISIBLE
    }

    private fun showVoiceNumber(voice: BaeVoice) {
        binding.voiceProgress1.visibility = View.GONE
        binding.lockLayout.alpha = 1f
        binding.lockLayout.visibility = View.VISIBLE
        // The coins text may still be faded and raised by animateCoinsGain on a recycled holder.
        binding.coinsText.alpha = 1f
        binding.coinsText.translationY = 0f
        // Only the digits of voice.type are shown after the emoji, so a type whose digits are 2
        // and 5 shows 25.
        binding.coinsText.text = EmojiRegistry.moneyBagEmoji + voice.type.filter { it.isDigit() }
    }

    private fun showCoinsAnimation(coins: Int) {
        // Starts the coin animation 800 ms after the unlock sound's callback.
        Handler().postDelayed({
            animateCoinsGain(coins)
        }, 800)
    }

    private fun animateCoinsGain(coins: Int) {
        binding.coinsText.visibility = View.VISIBLE
        binding.coinsText.text = EmojiRegistry.moneyBagEmoji + coins
        val distance = BaeApplication.appContext.resources.getDimensionPixelSize(R.dimen.up_coins_animation_unlocked).toFloat()
        // The lock layout fades out over the same 1000 ms in which the coins text fades and rises
        // by the dimension's pixel height.
        binding.lockLayout.animate().alpha(0f).setDuration(1000)
        binding.coinsText.animate()
            .alpha(0f)
            .translationY(-distance)
            .setDuration(1000)
            .withEndAction {
                // Runs only after the coins animation ends. It fades the metadata in and hides the
                // lock layout.
                animateFadeIn(1000)
            }
            .start()
    }

    private fun animateFadeIn(duration: Long) {
        binding.metadataLayout.animate().alpha(1f).setDuration(duration)
        resetPlaybackViews()
    }

    private fun checkPermissionAndDownload(activity: Activity, voice: BaeVoice, chatItem: Item) {
        // With storage permission, the voice is uploaded and the progress bar runs for the
        // returned duration. Without it, playVoice is called and no bar is started here.
        if (PermissionHelper.hasStoragePermission(activity)) {
            listener?.uploadVoice(voice, position) { duration ->
                timer(chatItem, duration)
            }
        } else {
            listener?.playVoice(voice, position)
        }
    }

    /**
     * Builds the same one-photo-or-empty gallery list as the image-link holder, keyed by this
     * holder's position.
     */
    private fun onProfileClick(user: BaeDetails, view: View) {
        val photos = ArrayList<String>()
        user.profileImage?.url?.let { photos.add(it) }
        listener?.openGallery(position, photos)
    }
}
