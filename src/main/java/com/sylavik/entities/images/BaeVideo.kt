/*
 * Holds one video record, with a thumbnail besides its url, as a Room entity that can pass through
 * an Android Parcel. Its lock marker and price are read from its type string the same way as for
 * images.
 */
package com.sylavik.entities.images

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import java.util.Locale

@Entity
class BaeVideo : Parcelable {
    var id: Long = -1
    var thumbnail: String = ""
    var url: String = ""
    var comment: String? = ""
    var type: String = ""

    constructor(id: Long, thumbnail: String, url: String, comment: String?, type: String) {
        this.id = id
        this.thumbnail = thumbnail
        this.url = url
        this.comment = comment
        this.type = type
    }

    constructor() {}

    /**
     * Joins every digit in type into one number, so "video-locked-1-5" yields 15, not 1 or 5.
     * Types without the lowercased marker cost 0.
     */
    fun getPrice(): Int {
        var price = 0
        if (type.contains("Video-Locked".lowercase(Locale.getDefault()))) {
            price = type.filter { it.isDigit() }.toInt()
        }
        return price
    }

    fun isLocked(): Boolean {
        return type.contains("Video-Locked".lowercase(Locale.getDefault()))
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes five fields in the order createFromParcel reads them back. Swapping two of the
     * strings would silently swap thumbnail and url.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(thumbnail)
        out.writeString(url)
        out.writeString(comment)
        out.writeString(type)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<BaeVideo> = object : Parcelable.Creator<BaeVideo> {
            // url, thumbnail and type are forced non-null with !!, so a parcel holding null in any
            // of them throws. comment may come back null.
            override fun createFromParcel(parcel: Parcel): BaeVideo {
                return BaeVideo(
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<BaeVideo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
