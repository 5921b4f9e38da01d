/*
 * Builds a full-window dialog from its texts, icon and top margin, and forwards the two button
 * taps to listener.
 */
package app.dialogs

import android.content.Context
import android.view.ViewGroup
import android.view.WindowManager
import app.binding.YesNoDialogBinding

/**
 * A full-screen yes/no question with an icon; the content sits topMargin pixels from the top.
 */
class YesNoDialog(
    context: Context,
    title: String,
    body: String,
    yesTitle: String,
    noTitle: String,
    imageResource: Int,
    topMargin: Int
) : BaseDialog(context) {
    private val binding = YesNoDialogBinding.inflate(layoutInflater)

    var listener: YesNoListener? = null

    init {
        setContentView(binding.root)
        window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        binding.tvTitle.text = title
        binding.tvBody.text = body
        binding.btnYes.text = yesTitle
        binding.btnNo.text = noTitle
        binding.ivIcon.setImageResource(imageResource)
        (binding.rlContent.layoutParams as ViewGroup.MarginLayoutParams).topMargin = topMargin
        // Taps only reach listener, which may be null or set after construction. Closing the
        // dialog is left to it.
        binding.btnYes.setOnClickListener { listener?.onYes() }
        binding.btnNo.setOnClickListener { listener?.onNo() }
    }
}
