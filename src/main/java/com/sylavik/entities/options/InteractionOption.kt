package com.sylavik.entities.options

import com.sylavik.entities.BaeEntry
import com.sylavik.entities.HangOn
import com.sylavik.entities.whereto.WhereTo
import com.google.gson.annotations.SerializedName as c_2

// Baseclass interaction option
open class InteractionOption(
    @field:c_2("reactions")
    var reactions: List<BaeEntry>? = null,
    @field:c_2("hangOn")
    var hangOn: HangOn? = null,
    @field:c_2("whereTo")
    open var whereTo: WhereTo? = null

)
