package app.analysis.entries

import app.analysis.AnalysisEntry
import com.google.gson.annotations.SerializedName

/** A step together with the user's answer to it. */
class AudioEntry(
    baeName: String? = null, chapter: String? = null, entry: String? = null, type: String? = null,
    @SerializedName("answer") val answer: String? = null
) : AnalysisEntry(baeName, chapter, entry, type)
