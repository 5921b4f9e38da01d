/*
 * Stores one chat entry as a Room row in chat_items_table that Gson can also map, with the entry's
 * kind held in the numeric type field. The constructors set the owning baeId, and can also set
 * type and time. viewType, ownedByUser and isTyping all compare type against ChatItemType values.
 * Equality depends only on the generated id, and clone returns a shallow field copy.
 */
package com.sylavik.entities.chat

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.model2.ChatItemType
import com.sylavik.entities.locations.BaeLocation
import com.google.gson.annotations.SerializedName

@Entity(tableName = "chat_items_table")
class Item() : Cloneable {

    @SerializedName("baeLocation")
    var baeLocation: BaeLocation? = null

    /**
     * Room treats 0 as unset and assigns a new id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    var voiceId: Long? = null
    var videoId: Long? = null
    var text: String? = null
    var linkId: Long? = null
    var type: Int? = null
    var state: Int? = null

    var loading = false
    var time: Long = 0
    var baeId = 0


    var filename: String? = null
    var extra: String? = null
    var comment: String? = null
    var imageId: Long? = null

    /**
     * The JSON key imageUrl maps to this field, which starts as an empty string rather than null.
     */
    @SerializedName("imageUrl")
    var locationImageUrl = ""


    /**
     * A null type gives view type 0.
     */
    open val viewType: Int
        get() = if (type != null) type!! else 0

    constructor(baeId: Int) : this() {
        this.baeId = baeId
    }

    constructor(baeId: Int, type: Int) : this() {
        this.baeId = baeId
        this.type = type
    }

    constructor(baeId: Int, time: Long, type: Int) : this() {
        this.baeId = baeId
        this.type = type
        this.time = time
    }

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other == null)
            return false
        // An exact class match is required, so a subclass instance never equals an Item, even with
        // the same id.
        if (Item::class.java != other.javaClass)
            return false

        return if (other is Item) {
            // Only ids are compared, so any two unsaved items with id 0 are equal.
            id == other.id
        } else false
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    fun ownedByUser(): Boolean {
        // Only the user text and user location types count as user-owned, and a null type returns
        // false.
        return (type == ChatItemType.CHAT_ITEM_TYPE_USER_TEXT.value
                || type == ChatItemType.CHAT_ITEM_TYPE_USER_LOCATION.value)
    }

    fun isTyping(): Boolean {
        return type == ChatItemType.CHAT_ITEM_TYPE_TYPING.value
    }

}
