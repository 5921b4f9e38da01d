/*
 * Holds one image record as a Room entity that can also travel through an Android Parcel. Its type
 * string decides both whether the image is locked and what it costs.
 */
package com.sylavik.entities.images

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import java.util.Locale

@Entity
class BaeImage : Parcelable {
    var id: Long = -1
    var url: String = ""
    var comment: String? = ""
    var type: String = ""

    constructor(id: Long, url: String, comment: String?, type: String) {
        this.id = id
        this.url = url
        this.comment = comment
        this.type = type
    }

    constructor() {}

    /**
     * When type contains the lowercased lock marker, this reads all the digits in type as one
     * number, so "image-locked-25" gives 25. Any other type costs 0. A locked type with no digits
     * makes toInt throw.
     */
    fun getPrice(): Int {
        var price = 0
        if (type.contains("Image-Locked".lowercase(Locale.getDefault()))) {
            price = type.filter { it.isDigit() }.toInt()
        }
        return price
    }

    fun isLocked(): Boolean {
        return type.contains("Image-Locked".lowercase(Locale.getDefault()))
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here must match the order in which createFromParcel reads the fields back.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(url)
        out.writeString(comment)
        out.writeString(type)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<BaeImage> = object : Parcelable.Creator<BaeImage> {
            override fun createFromParcel(parcel: Parcel): BaeImage {
                return BaeImage(parcel.readLong(), parcel.readString()!!, parcel.readString(), parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<BaeImage?> {
                return arrayOfNulls(size)
            }
        }
    }
}
