package app.model

import org.json.JSONArray

class BaeJsonLists {
    var count: Int? = null
    var key: String? = null
    var likes: JSONArray? = null
    var comments: JSONArray? = null
    var photos: JSONArray? = null
    var videos: JSONArray? = null
    var voices: JSONArray? = null
    var tags: JSONArray? = null
    override fun toString(): String {
        // Fields are joined by "^^^", null ones print as "null", and comments comes last.
        return "$count^^^$key^^^$likes^^^$photos^^^$videos^^^$voices^^^$tags^^^$comments"
    }
}
