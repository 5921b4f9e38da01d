/*
 * Parcelable data class that pairs an image id with a link id and an optional comment, so it can
 * be passed between Android components.
 */
package com.sylavik.entities.linkimages

import android.os.Parcel
import android.os.Parcelable

data class SylavikLinkImage(
    var imageId: Long,
    var linkId: Long,
    var comment: String?
) : Parcelable {

    /**
     * The write order must match createFromParcel: two longs, then the string. Swapping imageId
     * and linkId on one side would silently exchange them on read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(imageId)
        parcel.writeLong(linkId)
        parcel.writeString(comment)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so that Android's Parcelable lookup finds it as the static
     * creator field.
     */
    companion object CREATOR : Parcelable.Creator<SylavikLinkImage> {
        override fun createFromParcel(parcel: Parcel): SylavikLinkImage {
            return SylavikLinkImage(
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<SylavikLinkImage?> {
            return arrayOfNulls(size)
        }
    }

}
