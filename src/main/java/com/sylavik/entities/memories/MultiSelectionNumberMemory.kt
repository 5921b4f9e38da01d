/*
 * Holds a list of numeric options and the chosen one, with Gson field names fixed by annotations,
 * and shows the choice as an integer.
 */
package com.sylavik.entities.memories

import com.sylavik.entities.SelectionNumber
import com.sylavik.entities.questions.MemoryTypes
import com.google.gson.annotations.SerializedName

class MultiSelectionNumberMemory : MultiSelectionMemory {

    @SerializedName("selectionNumberList")
    var selectionNumberList: List<SelectionNumber>? = null

    @SerializedName("selectionNumber")
    var selectionNumber: SelectionNumber? = null


    override val memoryType: Int
        get() = MemoryTypes.M_MULTISELECTION_NUMBER.ordinal

    constructor() : super() {

    }

    constructor(selectionNumberList: List<SelectionNumber>, selectionNumber: SelectionNumber) : this() {
        this.selectionNumberList = selectionNumberList
        this.selectionNumber = selectionNumber
    }


    /**
     * A null selectionNumber or a null selection gives an empty string; otherwise the selection is
     * converted with toInt and printed.
     */
    override fun getChatText(): String {
        return this.selectionNumber?.selection?.toInt()?.toString() ?: ""
    }
}
