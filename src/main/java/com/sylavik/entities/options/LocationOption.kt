package com.sylavik.entities.options

import com.sylavik.entities.BaeEntry
import com.google.gson.annotations.SerializedName as c_2

/**
 * Each reaction list defaults to null; callers must check before use.
 */
class LocationOption : InteractionOption() {
    @c_2("reactionsLogicFalse")
    var reactionsLogicFalse: List<BaeEntry>? = null

    @c_2("reactionsLogicTrue")
    var reactionsLogicTrue: List<BaeEntry>? = null

    @c_2("reactionsUndetermined")
    var reactionsUndetermined: List<BaeEntry>? = null



}
