/*
 * Gson-mapped interaction option that, besides the inherited fields, holds separate reaction lists
 * for a false, true or undetermined logic result; each list stays null when the JSON lacks it.
 */
package com.sylavik.entities.options

import com.sylavik.entities.BaeEntry
import com.google.gson.annotations.SerializedName

class LocationOption : InteractionOption() {
    @SerializedName("reactionsLogicFalse")
    var reactionsLogicFalse: List<BaeEntry>? = null

    @SerializedName("reactionsLogicTrue")
    var reactionsLogicTrue: List<BaeEntry>? = null

    @SerializedName("reactionsUndetermined")
    var reactionsUndetermined: List<BaeEntry>? = null



}
