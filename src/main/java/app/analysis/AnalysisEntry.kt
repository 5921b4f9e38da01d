package app.analysis

import com.google.gson.annotations.SerializedName

/**
 * One step of story progress as BaeAnalytics keeps it (list "analysis_entries"): which bae,
 * chapter and entry, and the kind of step in "type"; the analytics event is named after them.
 */
abstract class AnalysisEntry(
    @SerializedName("baeName") val baeName: String? = null,
    @SerializedName("chapter") val chapter: String? = null,
    @SerializedName("entry") val entry: String? = null,
    @SerializedName("type") val type: String? = null
) {
    /** e.g. "Emma C1 E2 S" */
    val eventName: String
        get() = "$baeName C$chapter E$entry $type"
}
