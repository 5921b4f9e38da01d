package app.model

import org.json.JSONArray

class BaeJsonLists {
    var id: Int? = null
    var name: String? = null
    var plot: JSONArray? = null
    var videoList: JSONArray? = null
    var imageList: JSONArray? = null
    var links: JSONArray? = null
    var voices: JSONArray? = null
    var invitations: JSONArray? = null
    override fun toString(): String {
        // Fields are joined by "^^^", null ones print as "null", and videoList comes last.
        return "$id^^^$name^^^$plot^^^$imageList^^^$links^^^$voices^^^$invitations^^^$videoList"
    }
}
