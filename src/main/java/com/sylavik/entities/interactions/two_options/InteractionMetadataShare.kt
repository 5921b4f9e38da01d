/*
 * Two-option interaction metadata that also carries ShareParams, which Gson reads from the JSON
 * key "params".
 */
package com.sylavik.entities.interactions.two_options

import com.google.gson.annotations.SerializedName
import com.sylavik.entities.questions.ShareParams

class InteractionMetadataShare: InteractionMetadata2Options () {
    @SerializedName("params")
    var params: ShareParams? = null
}
