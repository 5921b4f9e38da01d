package com.sylavik.entities.options

import com.sylavik.entities.BaeEntry
import com.sylavik.entities.HangOn
import com.sylavik.entities.whereto.WhereTo
import com.google.gson.annotations.SerializedName

// Baseclass interaction option
open class InteractionOption(
    @field:SerializedName("reactions")
    var reactions: List<BaeEntry>? = null,
    @field:SerializedName("hangOn")
    var hangOn: HangOn? = null,
    @field:SerializedName("whereTo")
    open var whereTo: WhereTo? = null

)
