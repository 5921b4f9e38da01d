/*
 * Room entity and Parcelable describing a place by country, city, description, extra text, an
 * optional BaeCoordinate and a flag string. Strings are parcelled directly. The coordinate is
 * nested by writing a presence int and then delegating to BaeCoordinate's own writer and CREATOR,
 * so both sides must keep the field order identical.
 */
package com.sylavik.entities.locations

import android.os.Parcel
import android.os.Parcelable

import androidx.room.Entity

@Entity
class BaeLocation(
    var country: String? = null,
    var city: String? = null,
    var description: String? = null,
    var extra: String? = null,
    var coordinate: BaeCoordinate? = null,
    var flag: String? = null,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(country)
        parcel.writeString(city)
        parcel.writeString(description)
        parcel.writeString(extra)
        // flag is written after the coordinate, so the reader must consume the whole coordinate
        // block before reading flag.
        coordinate?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        parcel.writeString(flag)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BaeLocation> {
        override fun createFromParcel(parcel: Parcel): BaeLocation {
            return BaeLocation(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().let {
                    // A zero means no coordinate data follows. Otherwise
                    // BaeCoordinate.createFromParcel consumes exactly what its writeToParcel
                    // emitted, leaving the parcel positioned at flag.
                    if (it == 0) null else BaeCoordinate.createFromParcel(parcel)
                },
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<BaeLocation?> {
            return arrayOfNulls(size)
        }
    }
}
