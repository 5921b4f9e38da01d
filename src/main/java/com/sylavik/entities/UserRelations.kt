/*
 * Stores a user's name, optional location and list of learned keys as a Room entity that is also
 * passed between Android components as a Parcelable. learnKey appends keys, and containsKey checks
 * them for conditionsMet. writeToParcel and CREATOR must handle the fields in the same order:
 * name, then a 0/1 location flag and the location if present, then keys.
 */
package com.sylavik.entities

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import com.sylavik.entities.locations.BaeLocation

@Entity
class UserRelations(
        var name: String? = null,
        var location: BaeLocation? = null,
        var keys: MutableList<String>
) : Parcelable {

    /**
     * The no-argument constructor gives an empty name, no location and an empty, mutable key list.
     */
    constructor() : this("", null, ArrayList())

    // Only the first condition is evaluated; a leading "!" negates it.
    fun conditionsMet(conditions: List<String>?): Boolean {
        if (conditions != null && conditions.isNotEmpty()) {
            val condition = conditions[0]
            val shouldBeTrue = !condition.startsWith("!")
            // replace strips every "!", not just the leading one, so "!a!b" tests key "ab".
            val value = condition.replace("!", "")
            return if (shouldBeTrue) {
                containsKey(value)
            } else {
                !containsKey(value)
            }
        }
        // A null or empty condition list counts as not met.
        return false
    }

    fun containsKey(key: String): Boolean {
        return keys.contains(key)
    }

    fun learnKey(key: String) {
        // Duplicates are appended again, and containsKey stays true.
        keys.add(key)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        // The flag tells createFromParcel whether location data follows.
        if (location == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            location!!.writeToParcel(out, flags)
        }
        out.writeStringList(keys)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<UserRelations> = object : Parcelable.Creator<UserRelations> {
            override fun createFromParcel(`in`: Parcel): UserRelations {
                return UserRelations(
                        name = `in`.readString(),
                        location = if (`in`.readInt() == 0) {
                            null
                        } else {
                            BaeLocation.CREATOR.createFromParcel(`in`)
                        },
                        keys = `in`.createStringArrayList()!!
                )
            }

            override fun newArray(size: Int): Array<UserRelations?> {
                return arrayOfNulls(size)
            }
        }
    }
}
