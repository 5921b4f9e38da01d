package com.sylavik.entities

import android.os.Parcel
import android.os.Parcelable

import com.sylavik.entities.linkimages.SylavikLinkImage
import com.sylavik.entities.locations.BaeLocation

import com.google.gson.annotations.SerializedName

/**
 * Fields are filled by JSON mapping under the SerializedName keys; all of them survive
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
     * includes instances rebuilt from a parcel of an entry whose text was never assigned.
     */
    @SerializedName("text")
    lateinit var text: String

    // A marker, then every field in declaration order; an unassigned text is written as null
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
        parcel.writeLong(id)
        parcel.writeValue(linkId)
        parcel.writeParcelable(linkImage, flags)
        parcel.writeString(title)
        parcel.writeLong(timeSaid)
        parcel.writeParcelable(location, flags)
        parcel.writeStringList(conditions)
        parcel.writeValue(voiceId)
        parcel.writeValue(imageId)
        parcel.writeValue(videoId)
        parcel.writeValue(profilePicId)
        parcel.writeStringList(keys)
        parcel.writeString(if (this::text.isInitialized) text else null)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BaeEntry> = object : Parcelable.Creator<BaeEntry> {
            override fun createFromParcel(parcel: Parcel): BaeEntry {
                // Consumes the marker int and reads the fields in the order written, so that fields
                // after this entry in an enclosing parcel, such as BaeDetails, stay aligned.
                parcel.readInt()
                val loader = BaeEntry::class.java.classLoader
                return BaeEntry().apply {
                    id = parcel.readLong()
                    linkId = parcel.readValue(loader) as Long?
                    linkImage = parcel.readParcelable(loader)
                    title = parcel.readString()
                    timeSaid = parcel.readLong()
                    location = parcel.readParcelable(loader)
                    conditions = parcel.createStringArrayList()
                    voiceId = parcel.readValue(loader) as Long?
                    imageId = parcel.readValue(loader) as Long?
                    videoId = parcel.readValue(loader) as Long?
                    profilePicId = parcel.readValue(loader) as Long?
                    keys = parcel.createStringArrayList()
                    parcel.readString()?.let { text = it }
                }
            }

            override fun newArray(size: Int): Array<BaeEntry?> {
                return arrayOfNulls(size)
            }
        }
    }


}
