/*
 * Room entity and Parcelable that holds an optional latitude and longitude. Each value is written
 * as an int presence flag, followed by the double only when the value is present. createFromParcel
 * reads in the same order, so a null survives the round trip.
 */
package com.sylavik.entities.locations

import android.os.Parcel
import android.os.Parcelable

import androidx.room.Entity

@Entity
class BaeCoordinate(
    var latitude: Double? = null,
    var longitude: Double? = null
) : Parcelable {

    /**
     * Example: latitude 48.1 and longitude null write 1, 48.1, 0. The reader sees flag 1 and reads
     * the double, then sees flag 0 and leaves longitude null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        latitude?.let {
            parcel.writeInt(1)
            parcel.writeDouble(it)
        } ?: parcel.writeInt(0)
        longitude?.let {
            parcel.writeInt(1)
            parcel.writeDouble(it)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BaeCoordinate> {
        override fun createFromParcel(parcel: Parcel): BaeCoordinate {
            // Each value is preceded by a presence flag (0 = null)
            return BaeCoordinate(
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble()
            )
        }

        override fun newArray(size: Int): Array<BaeCoordinate?> {
            return arrayOfNulls(size)
        }
    }
}
