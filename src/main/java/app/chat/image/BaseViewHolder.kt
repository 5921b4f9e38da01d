/*
 * Generic RecyclerView holder that subclasses fill in through bind, holding one optional
 * BaeSelectListener for them to report taps to.
 */
package app.chat.image

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ui.adapters.BaeSelectListener

/**
 * Base of the bae list rows: binds one item and reports taps to the select listener the factory gives it.
 */
abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var selectListener: BaeSelectListener? = null

    abstract fun bind(item: T)

    fun bindSelectListener(listener: BaeSelectListener) {
        selectListener = listener
    }

    /**
     * Returns null until bindSelectListener has been called.
     */
    fun selectListener(): BaeSelectListener? = selectListener
}
