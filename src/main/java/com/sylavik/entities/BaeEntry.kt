package com.sylavik.entities

import android.os.Parcel
import android.os.Parcelable

import com.sylavik.entities.linkimages.SylavikLinkImage
import com.sylavik.entities.locations.BaeLocation

import com.google.gson.annotations.SerializedName

/**
 * Fields are filled by JSON mapping under the SerializedName keys; none of them survive
 * parcelling.
 */
open class BaeEntry: Parcelable {
    @SerializedName("id")
    var id: Long = 0

    @SerializedName("linkId")
    var linkId: Long?=null

    @SerializedName("linkImage")
    var linkImage: SylavikLinkImage?=null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("timeSaid")
    var timeSaid: Long = 0

    @SerializedName("location")
    var location: BaeLocation? = null

    @SerializedName("conditions")
    var conditions: List<String>? = null

    @SerializedName("voiceId")
    var voiceId: Long? = null

    @SerializedName("imageId")
    var imageId: Long? = null

    @SerializedName("videoId")
    var videoId: Long? = null

    @SerializedName("profilePic")
    var profilePicId: Long? = null

    @SerializedName("keys")
    var keys: List<String>? = null

    /**
     * Reading text before it is assigned throws UninitializedPropertyAccessException, and that
     * includes instances rebuilt from a parcel.
     */
    @SerializedName("text")
    lateinit var text: String

    // Only a marker is parcelled; no field content is written
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BaeEntry> = object : Parcelable.Creator<BaeEntry> {
            override fun createFromParcel(parcel: Parcel): BaeEntry {
                // Consumes the marker int so that fields after this entry in an enclosing parcel,
                // such as BaeDetails, stay aligned.
                parcel.readInt()
                return BaeEntry()
            }

            override fun newArray(size: Int): Array<BaeEntry?> {
                return arrayOfNulls(size)
            }
        }
    }


}
