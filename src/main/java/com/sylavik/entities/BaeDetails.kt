/*
 * Makes a Room-stored bae record parcelable so it can pass between Android components.
 * writeToParcel flattens every constructor field, and CREATOR.createFromParcel reads them back in
 * the same order before passing them to the constructor by position. Nullable numbers and nested
 * objects go out as a 0/1 presence flag, with the value following only when the flag is 1. Nested
 * objects write their fields inline and are rebuilt with their own CREATOR. Both methods must
 * change together, because any field added, removed or reordered on one side shifts every later
 * read.
 */
package com.sylavik.entities

import android.os.Parcel
import android.os.Parcelable

import androidx.room.Entity
import androidx.room.PrimaryKey

import app.model2.Gender

import com.sylavik.entities.images.BaeImage
import com.sylavik.entities.locations.BaeLocation

@Entity(tableName = "baes_table")
class BaeDetails constructor(
        @PrimaryKey var id: Int? = null,
        var baeDocumentId: String?,
        var metadataDocumentId: String?,
        var name: String? = null,
        var description: String? = null,
        var gender: String? = null,
        var age: Float? = null,
        var status: BaeEntry? = null,
        var profileImage: BaeImage? = null,
        var location: BaeLocation? = null,
        var price: Int? = null,
        var onlineStatus: Int,
        var chapter:Int,
        var entry:Int,
        var voted:Boolean,
        var nextBae:Int? = null,
        var homeOrder:Int? = null,
        var finished:Boolean,
        var userRelations: UserRelations? = null) : Parcelable {

    /**
     * Always returns Gender.FEMALE.value, whatever the gender string holds; it is computed on each
     * read and is not parcelled.
     */
    val viewType: Int
        get() = Gender.FEMALE.value

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null id writes only 0, while id 5 writes 1 and then 5; the reader checks the flag
        // before reading a value.
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(id!!)
        }
        // writeString handles null itself, so the strings need no presence flag.
        parcel.writeString(baeDocumentId)
        parcel.writeString(metadataDocumentId)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeString(gender)
        if (age == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(age!!)
        }
        // writeParcelable writes the class name and then calls BaeEntry.writeToParcel, or writes a
        // null marker.
        parcel.writeParcelable(status, flags)
        if (profileImage == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The image writes its fields inline after the flag, so the reader must call
            // BaeImage.CREATOR directly and not readParcelable.
            profileImage!!.writeToParcel(parcel, flags)
        }
        if (location == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            location!!.writeToParcel(parcel, flags)
        }
        if (price == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(price!!)
        }
        // Non-null ints are written bare, in constructor order: onlineStatus, chapter, entry.
        parcel.writeInt(onlineStatus)
        parcel.writeInt(chapter)
        parcel.writeInt(entry)
        // Booleans are written as 1 or 0; the reader treats any nonzero value as true.
        parcel.writeInt(if (voted) 1 else 0)
        if (nextBae == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(nextBae!!)
        }
        if (homeOrder == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(homeOrder!!)
        }

        parcel.writeInt(if (finished) 1 else 0)
        if (userRelations == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            userRelations!!.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BaeDetails> = object : Parcelable.Creator<BaeDetails> {
            override fun createFromParcel(parcel: Parcel): BaeDetails {
                var id: Int? = null
                // Matches the writer's presence flag: 0 means the id was null and no value
                // follows.
                if (parcel.readInt() == 0) {
                    id = null
                } else {
                    id = parcel.readInt()
                }
                val baeDocumentId = parcel.readString()
                val metadataDocumentId = parcel.readString()
                val name = parcel.readString()
                val description = parcel.readString()
                val gender = parcel.readString()
                var reqAge: Float? = null
                if (parcel.readInt() == 0) {
                    reqAge = null
                } else {
                    reqAge = parcel.readFloat()
                }
                // Reads back what writeParcelable wrote for status; the class loader resolves the
                // recorded BaeEntry class name.
                val voteStatus = parcel.readParcelable<BaeEntry>(BaeDetails::class.java.getClassLoader())
                var profileImage: BaeImage? = null
                if (parcel.readInt() == 0) {
                    profileImage = null
                } else {
                    profileImage = BaeImage.CREATOR.createFromParcel(parcel)
                }
                var location: BaeLocation? = null
                if (parcel.readInt() == 0) {
                    location = null
                } else {
                    location = BaeLocation.CREATOR.createFromParcel(parcel)
                }
                var price: Int? = null
                if (parcel.readInt() == 0) {
                    price = null
                } else {
                    price = parcel.readInt()
                }
                // This is the bare int written from onlineStatus, and it is passed to the
                // constructor in that position.
                val status = parcel.readInt()
                val chapter = parcel.readInt()
                val entry = parcel.readInt()
                val voted = parcel.readInt()!=0
                var nextEntry:Int?=null
                if(parcel.readInt() == 0){
                    nextEntry = null
                }else{
                    nextEntry = parcel.readInt()
                }
                var homeOrder:Int? = null
                if(parcel.readInt() == 0){
                    homeOrder = null
                }else{
                    homeOrder = parcel.readInt()
                }
                var finished = parcel.readInt()!=0
                var userRel:UserRelations? = null
                if(parcel.readInt() == 0){
                    userRel =null
                }else{
                    userRel= UserRelations.CREATOR.createFromParcel(parcel)
                }
                // Arguments are positional and must follow the constructor order, so voteStatus
                // fills the status parameter and status fills onlineStatus.
                return BaeDetails(id, baeDocumentId, metadataDocumentId, name, description, gender, reqAge, voteStatus, profileImage, location, price, status, chapter,entry,voted,nextEntry,homeOrder,finished,userRel)
            }

            override fun newArray(size: Int): Array<BaeDetails?> {
                return arrayOfNulls(size)
            }
        }
    }
}
