/*
 * Shows a full-screen welcome dialog for one bae, with its map picture, texts, yes/no buttons and
 * a play button, and drives a reward-ad flow through RewardAdCallback. Play, or Yes, which clicks
 * Play, switches the inner button to a pause icon. It then asks the listener to showAd with the
 * bae's welcome sound path and a callback that restores the play icon. startCountdown, called from
 * outside, runs a timer that fills the horizontal progress bar and, on finish, dismisses and
 * reports onAdWatched. No and cancels end in onNoClick, which dismisses and reports onAdDismissed.
 */
package app.dialogs

import android.content.Context
import android.content.DialogInterface
import android.graphics.Outline
import android.graphics.drawable.GradientDrawable
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.view.ViewOutlineProvider
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.baes.DarkModeChecker
import app.binding.WelcomeYesNoWideDialogBinding
import com.sylavik.BaeApplication
import com.sylavik.R
import com.sylavik.entities.BaeDetails
import java.util.Locale

class PlaybackDialog(
    context: Context,
    title: String,
    body1: String,
    body2: String,
    yesText: String,
    noText: String,
    bae: BaeDetails
) : BaseDialog(context) {
    private val binding = WelcomeYesNoWideDialogBinding.inflate(layoutInflater)
    /**
     * showAd and onAdDismissed are called here, and onAdWatched when the countdown finishes.
     * Nothing is called while this is null.
     */
    var playbackListener: RewardAdCallback? = null
    /**
     * Assigned only by startCountdown and readable from outside, so the running timer can be
     * cancelled.
     */
    var countdown: CountDownTimer? = null
        private set

    init {
        this.setContentView(binding.root)
        // Back and outside-touch cancels are routed through the No button, so they dismiss and
        // call onAdDismissed the same way.
        this.setOnCancelListener { di: DialogInterface -> this.onCancelTriggered(di) }
        // Copies the current window attributes so that only width and height change, making the
        // dialog fill the screen.
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(this.window!!.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        this.window!!.attributes = lp

        // The dialog's own context: a sale notification or deep link opens it from Home's onCreate,
        // before any activity is current.
        val padding = context.resources.getDimensionPixelSize(R.dimen.bae_view_border3)
        binding.baeCircle.setBaeId(bae.id, -1, padding)
        val radius = this.context.resources.getDimensionPixelSize(R.dimen.map_iv_top_corner_radius)
        // Rounds the map picture's top corners using the map corner radius dimension; see
        // roundCorners.
        roundCorners(binding.ivLocation, radius.toFloat())
        // The map picture is chosen by id 1 to 5, and a null or other id leaves whatever the
        // layout sets.
        if (bae.id != null && bae.id!!.toInt() == 1) {
            binding.ivLocation.setImageResource(R.drawable.kaylee_map)
        } else if (bae.id != null && bae.id!!.toInt() == 2) {
            binding.ivLocation.setImageResource(R.drawable.vasilena_map)
        } else if (bae.id != null && bae.id!!.toInt() == 3) {
            binding.ivLocation.setImageResource(R.drawable.noelle_map)
        } else if (bae.id != null && bae.id!!.toInt() == 4) {
            binding.ivLocation.setImageResource(R.drawable.dean_map)
        } else if (bae.id != null && bae.id!!.toInt() == 5) {
            binding.ivLocation.setImageResource(R.drawable.noah_map)
        }

        val drawableYes = GradientDrawable()
        drawableYes.setColor(ContextCompat.getColor(context, R.color.default_green))
        // Half the button height gives pill-shaped ends, so a 48 px height gives radius 24. The
        // division is on ints, so 49 px also gives 24.
        drawableYes.cornerRadius =
            (context.resources.getDimensionPixelSize(R.dimen.question_yesno_btn_height) / 2).toFloat()
        binding.btnYes.background = drawableYes
        binding.btnYes.text = yesText
        binding.btnYes.setOnClickListener { view: View -> onYesClick(view) }

        val drawableNo = GradientDrawable()
        drawableNo.setColor(ContextCompat.getColor(context, R.color.default_red))
        drawableNo.cornerRadius =
            (context.resources.getDimensionPixelSize(R.dimen.question_yesno_btn_height) / 2).toFloat()
        binding.btnNo.text = noText
        binding.btnNo.setOnClickListener { view: View -> this.onNoClick(view) }
        if (DarkModeChecker.isDarkMode()) {
            // -0x1 is the ARGB int 0xFFFFFFFF, opaque white, and dark mode also swaps the No
            // button's background for a dark drawable.
            binding.btnNo.setTextColor(-0x1)
            binding.btnNo.setBackgroundResource(R.drawable.draw_btn_no_dark)
        } else {
            binding.btnNo.setTextColor(ContextCompat.getColor(context, R.color.default_red))
        }

        binding.tvTitle.text = title
        binding.tvBody1.text = body1
        binding.tvBody2.text = body2
        if (DarkModeChecker.isDarkMode()) {
            binding.tvBody1.setTextColor(-0x1)
            binding.tvBody2.setTextColor(-0x1)
        }
        // Passes the constructor's context and bae to the handler, so the sound path comes from
        // the same bae shown here.
        binding.btnPlay.setOnClickListener { view: View -> this.onPlayClick(context, bae, view) }
    }

    /**
     * Restores the play icon at the given size with a left margin. It is handed to showAd as the
     * callback the listener can run when play should show again.
     */
    private fun setPlayButtonSize(size: Int) {
        val params = FrameLayout.LayoutParams(size, size)
        params.gravity = Gravity.CENTER
        params.leftMargin = context.resources.getDimensionPixelSize(R.dimen.play_pause_margin)
        binding.btnPlayInner.layoutParams = params
        binding.btnPlayInner.setBackgroundResource(R.drawable.play_white)
    }

    private fun onCancelTriggered(di: DialogInterface) {
        binding.btnNo.performClick()
    }

    private fun onYesClick(view: View) {
        // Yes does not dismiss; it runs the same path as tapping Play.
        binding.btnPlay.performClick()
    }

    /**
     * Dismisses before notifying the listener.
     */
    private fun onNoClick(view: View) {
        this.dismiss()
        playbackListener?.onAdDismissed()
    }

    /**
     * Shows the pause icon centred with no margin at play_pause_size, then requests playback with
     * that same size so that setPlayButtonSize later restores play at matching dimensions.
     */
    private fun onPlayClick(context: Context, bae: BaeDetails, view: View) {
        val size = context.resources.getDimensionPixelSize(R.dimen.play_pause_size)
        val params = FrameLayout.LayoutParams(size, size)
        params.gravity = Gravity.CENTER
        params.leftMargin = 0
        binding.btnPlayInner.layoutParams = params
        binding.btnPlayInner.setBackgroundResource(R.drawable.pause_white)
        // If playbackListener or bae.name is null, nothing is requested and the pause icon
        // remains.
        this.playWelcomeSound(bae, size)
    }

    private fun roundCorners(imageView: ImageView, radius: Float) {
        imageView.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {
                if (outline != null) {
                    // The outline reaches below the view, so only the top corners appear rounded
                    val w = view!!.width
                    val h = view.height
                    outline.setRoundRect(0, 0, w, (h + radius).toInt(), radius)
                }
            }
        }
        // Without clipToOutline, the outline would shape only shadows, not the drawn image.
        imageView.clipToOutline = true
    }

    private fun playWelcomeSound(bae: BaeDetails, targetSize: Int) {
        // The name is lowercased with the default locale, so a name "X" gives
        // "sounds/x_welcome.mp3"; a null name gives no path and nothing is played.
        val assetsPath = bae.name?.let { "sounds/" + it.lowercase(Locale.getDefault()) + "_welcome.mp3" } ?: ""
        if (assetsPath.isNotEmpty()) {
            this.playbackListener?.showAd(
                assetsPath,
                { this.setPlayButtonSize(targetSize) }
            )
        }
    }

    fun startCountdown(millisUntilFinished: Long) {
        // Round up to the next full second and tick every 100 ms
        val delta: Long = 1000
        val seconds = millisUntilFinished / delta
        // For example, 2500 ms gives seconds 2 and 3000 ms. An exact 2000 also gives 3000, so an
        // extra second is added even on a whole second.
        val millisToMeasure = (seconds + 1) * delta
        val interval = delta / 10
        binding.progressBarHorizontal.max = 100
        // Counts delivered ticks rather than reading the remaining time. After 15 ticks of a 3000
        // ms run, progress is 1500 * 100 / 3000 = 50.
        var msPassed: Long = 0
        countdown = object : CountDownTimer(millisToMeasure, interval) {
            override fun onTick(millisUntilFinished: Long) {
                msPassed += interval
                val prc = (msPassed * 100 / millisToMeasure).toInt()
                binding.progressBarHorizontal.progress = prc
            }

            // Progress is reset and the dialog closed before onAdWatched runs.
            override fun onFinish() {
                binding.progressBarHorizontal.progress = 0
                dismiss()
                playbackListener?.onAdWatched()
            }
        }.start()
    }
}
