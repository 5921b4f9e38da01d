/*
 * Gson-mapped entry holding an id (default 0) and a bookmark flag (default false).
 */
package com.sylavik.entities.legacy

import com.google.gson.annotations.SerializedName

class LegacyConversationEntry {

    @SerializedName("id")
    var id: Int = 0
    @SerializedName("bookmark")
    var isBookmark: Boolean = false
        /**
         * The setter is private, so outside code can only read the flag.
         */
        private set

}
