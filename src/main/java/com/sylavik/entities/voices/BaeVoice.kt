/*
 * Stores a voice as a Room entity that can also be passed in a Parcel. The type string decides
 * whether the voice is locked and, through its digits, what it costs. writeToParcel and CREATOR
 * must handle the same four fields in the same order.
 */
package com.sylavik.entities.voices

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import java.util.Locale

@Entity
class BaeVoice(
    var id: Long = 0L,
    var comment: String? = null,
    var filename: String? = null,
    var type: String): Parcelable {
    /**
     * The empty type set here makes isLockedType false and price 0.
     */
    constructor() : this(
        -1L,
        "",
        "",
        ""
    )

    val price: Int
        get() {
            // Only the search text is lowercased, not type, so only a type containing the
            // lowercase form matches.
            val lowCaseableString = "Voice-Locked".lowercase(Locale.getDefault())
            return if (type.contains(lowCaseableString)) {
                // Keep only the digits of the type to read the price
                val stringPrice = StringBuilder()
                for (c in type) {
                    if (c.isDigit()) {
                        stringPrice.append(c)
                    }
                }
                // All digits in type are joined, so "voice-locked-2x50" gives 250. A locked type
                // with no digits, or with too many digits for an Int, makes parseInt throw
                // NumberFormatException.
                Integer.parseInt(stringPrice.toString())
            } else {
                0
            }
        }

    val isLockedType: Boolean
        get() {
            val lowCaseableString = "Voice-Locked".lowercase(Locale.getDefault())
            return type.contains(lowCaseableString)
        }

    override fun describeContents() = 0

    /**
     * The write order here must match the read order in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(comment)
        dest.writeString(filename)
        dest.writeString(type)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<BaeVoice> {

            override fun createFromParcel(parcel: Parcel): BaeVoice {
                return BaeVoice(
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<BaeVoice?> {
                return arrayOfNulls(size)
            }
        }
    }
}
