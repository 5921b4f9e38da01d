package ui.adapters

import com.sylavik.entities.BaeDetails

/**
 * BaeAdapter takes its HomeActivity as this listener.
 */
interface BaeSelectListener {
    
    fun onBaeSelected(bae: BaeDetails)
    
}
