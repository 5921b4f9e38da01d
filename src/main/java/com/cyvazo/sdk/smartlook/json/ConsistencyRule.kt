package com.cyvazo.sdk.smartlook.json

/** One key of a serialized model, and whether it may be missing. */
data class ConsistencyRule(val key: String, val optional: Boolean)
