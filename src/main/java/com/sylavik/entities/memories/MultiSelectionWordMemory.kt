/*
 * Holds a list of string options and the selected one, and shows the selected option's single
 * value as chat text.
 */
package com.sylavik.entities.memories

import com.sylavik.entities.SelectionString
import com.sylavik.entities.questions.MemoryTypes

open class MultiSelectionWordMemory : MultiSelectionMemory {

    var selectionStringList: List<SelectionString>? = null
    var selectionString: SelectionString? = null

    override val memoryType: Int
        get() = MemoryTypes.M_MULTISELECTION_STRING.ordinal

    constructor() : super() {

    }

    constructor(selectionStrings: List<SelectionString>, selected: SelectionString) : this() {
        this.selectionStringList = selectionStrings
        this.selectionString = selected
    }

    /**
     * Empty text when nothing is selected or the selection's single value is null.
     */
    override fun getChatText(): String {
        return this.selectionString?.single ?: ""
    }

}
