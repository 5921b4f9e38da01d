/*
 * Maps an adapter viewType to a holder. Both gender values inflate the same bae_view layout:
 * female gets a BaeViewHolder and male a BaePlaceholderViewHolder, each wired to the activity as
 * its select listener. Any other value gives null, which the caller must handle.
 */
package ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import app.bae.BaeViewHolder
import app.bae.BaePlaceholderViewHolder
import app.chat.image.BaseViewHolder
import com.sylavik.R
import com.sylavik.activities.HomeActivity
import com.sylavik.entities.BaeDetails
import app.model2.Gender

object BaeViewHolderFactory {
    fun createViewHolder(activity: HomeActivity, parent: ViewGroup, viewType: Int): BaseViewHolder<BaeDetails>? {
        return when {
            viewType == Gender.FEMALE.value -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.bae_view, parent, false)
                BaeViewHolder(view).apply {
                    bindSelectListener(activity)
                }
            }
            // Same layout as the female branch, so only the holder class differs.
            viewType == Gender.MALE.value-> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.bae_view, parent, false)
                BaePlaceholderViewHolder(view).apply {
                    bindSelectListener(activity)
                }
            }
            else -> null
        }
    }
}
