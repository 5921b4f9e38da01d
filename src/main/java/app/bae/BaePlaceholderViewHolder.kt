/*
 * View holder whose bind does nothing, leaving the item view as inflated.
 */
package app.bae

import android.view.View
import app.chat.image.BaseViewHolder
import com.sylavik.entities.BaeDetails

class BaePlaceholderViewHolder(itemView: View) : BaseViewHolder<BaeDetails>(itemView) {

    override fun bind(bae: BaeDetails) = Unit

}
