/*
 * Shows a list of BaeDetails in a RecyclerView. Each item's viewType picks its holder through
 * BaeViewHolderFactory, with a plain BaeViewHolder as the fallback, and updateBaes replaces the
 * whole list and redraws it.
 */
package ui.adapters

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.bae.BaeViewHolder
import app.chat.image.BaseViewHolder
import com.sylavik.activities.HomeActivity
import com.sylavik.entities.BaeDetails

class BaeAdapter(private val activity: HomeActivity, private val baes: MutableList<BaeDetails>) : RecyclerView.Adapter<BaseViewHolder<BaeDetails>>() {
    
    /**
     * Compiles only because HomeActivity implements BaeSelectListener.
     */
    private val listener : BaeSelectListener = activity
    
    @SuppressLint("NotifyDataSetChanged")
    fun updateBaes(updatedBaes: List<BaeDetails>) {
        // Clears the very list passed to the constructor, so the caller's list changes too.
        baes.clear()
        baes.addAll(updatedBaes)
        notifyDataSetChanged()
    }
    
    fun indexOfBae(bae: BaeDetails) = baes.indexOf(bae)
    
    override fun onBindViewHolder(holder: BaseViewHolder<BaeDetails>, position: Int) = holder.bind(baes[position])
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BaeDetails> {
        val holder = BaeViewHolderFactory.createViewHolder(activity, parent, viewType)
        
        // Used when the factory returns null for a viewType it does not handle.
        return holder ?: BaeViewHolder(parent)
    }
    
    override fun getItemCount(): Int = baes.size
    
    override fun getItemViewType(position: Int): Int = baes[position].viewType
}
