/*
 * Shows a full-screen yes/no confirmation with a title, body text and an icon loaded from a bae's
 * profile image URL. Back and outside touch cannot cancel it, so it closes through its two
 * buttons. Each button dismisses first and then calls ProfileListener.onYes or onNo if a listener
 * is set.
 */
package app.dialogs

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import app.binding.YesNoWideDialogBinding
import com.bumptech.glide.Glide
import com.sylavik.BaeApplication
import com.sylavik.R
import com.sylavik.entities.BaeDetails
import com.sylavik.entities.images.BaeImage

class ProfileConfirmDialog(
    context: Context,
    title: String,
    body: String,
    yesText: String,
    noText: String,
    details: BaeDetails?
) : BaseDialog(context) {
    var listener: ProfileListener? = null
    private val binding = YesNoWideDialogBinding.inflate(layoutInflater)

    init {
        this.setContentView(binding.root)
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(this.window!!.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        this.window!!.attributes = lp
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // Null when details or its profileImage is null, in which case Glide is given a null model
        // instead of a URL.
        val imageUrl: String?
        if (details != null) {
            val profileImage: BaeImage? = details.profileImage
            imageUrl = if (profileImage != null) {
                profileImage.url
            } else {
                null
            }
        } else {
            imageUrl = null
        }


        // The image request is bound to the current activity from BaeApplication, not to the
        // dialog's context.
        Glide.with(BaeApplication.getCurrentActivity()).load(imageUrl).into(binding.ivIcon)

        val drawableYes = GradientDrawable()
        drawableYes.setColor(ContextCompat.getColor(context, R.color.default_dialog_yes_green))
        // Yes takes half of dialog_yesno_btn_height and No takes half of
        // question_yesno_btn_height, giving each button pill-shaped ends.
        drawableYes.cornerRadius =
            (context.resources.getDimensionPixelSize(R.dimen.dialog_yesno_btn_height) / 2).toFloat()
        binding.btnYes.background = drawableYes
        binding.btnYes.text = yesText
        binding.btnYes.setOnClickListener { view: View -> this.onYesClick(view) }
        val drawableNo = GradientDrawable()
        drawableNo.setColor(ContextCompat.getColor(context, R.color.default_dialog_no_gray))
        drawableNo.cornerRadius =
            (context.resources.getDimensionPixelSize(R.dimen.question_yesno_btn_height) / 2).toFloat()
        binding.btnNo.background = drawableNo
        binding.btnNo.text = noText
        binding.btnNo.setOnClickListener { view: View -> this.onNoClick(view) }
        binding.tvTitle.text = title
        binding.tvBody.text = body
    }

    /**
     * Dismisses before notifying, and when listener is null the tap only closes the dialog.
     */
    private fun onYesClick(view: View) {
        this.dismiss()
        listener?.onYes()
    }

    private fun onNoClick(view: View) {
        this.dismiss()
        listener?.onNo()
    }
}
