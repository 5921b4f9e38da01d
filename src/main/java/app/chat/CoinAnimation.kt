/*
 * Plays a one-shot coin reward overlay on the home screen. A Lottie view is wrapped in a full-size
 * frame that is added to the container and removed when the animation ends. Meanwhile a handler
 * shows the coin count text 800 ms in, animates it away over one second, then hides and resets it.
 */
package app.chat

import android.animation.Animator
import android.graphics.Color
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.baes.DarkModeChecker
import com.airbnb.lottie.LottieAnimationView
import com.sylavik.R
import com.sylavik.activities.HomeActivity

fun HomeActivity.showCoinsAnimation(coins: Int, updateCoinsText: () -> Unit) {
    val frameLayout = FrameLayout(this)

    val lottieAnimationView = LottieAnimationView(this)
    lottieAnimationView.enableMergePathsForKitKatAndAbove(true)
    lottieAnimationView.setAnimation("lottie/9733-coin.json")
    lottieAnimationView.loop(false)
    lottieAnimationView.playAnimation()
    lottieAnimationView.addAnimatorListener(object: Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {}
        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationStart(animation: Animator) {}

        // Removing the wrapper frame also drops the Lottie view, so each call leaves no overlay
        // behind.
        override fun onAnimationEnd(animation: Animator) {
            binding.container.removeView(frameLayout)
        }
    })

    val handler = Handler()

    handler.postDelayed({
        val textView = binding.coinsRewardText
        textView.setTextColor(if (DarkModeChecker.isDarkMode()) Color.WHITE else Color.BLACK)
        textView.visibility = View.VISIBLE
        textView.text = "$coins"
        // Fades to fully transparent while rising 100 pixels over 1000 ms.
        textView.animate().alpha(0.0f).translationY(-100.0f).setDuration(1000).start()
        updateCoinsText()

        handler.postDelayed({
            textView.visibility = View.GONE
            // A zero-length animation restores full opacity and the original position, so the next
            // reward starts from the same state.
            textView.animate().alpha(1.0f).translationY(0.0f).setDuration(0).start()
        }, 1000)
    }, 800)

    val params =
        FrameLayout.LayoutParams(
            resources.getDimension(R.dimen.coins_animation_width).toInt(),
            resources.getDimension(R.dimen.coins_animation_height).toInt()
        )
    // Pins the animation to the top, centered horizontally, inside the full-size frame.
    params.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
    lottieAnimationView.layoutParams = params

    frameLayout.layoutParams = ConstraintLayout.LayoutParams(
        ConstraintLayout.LayoutParams.MATCH_PARENT,
        ConstraintLayout.LayoutParams.MATCH_PARENT
    )
    frameLayout.addView(lottieAnimationView)

    binding.container.addView(frameLayout)
}
