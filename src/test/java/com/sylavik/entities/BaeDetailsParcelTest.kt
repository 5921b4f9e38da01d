/*
 * Round-trips a BaeDetails that holds a status BaeEntry through an Android Parcel under
 * Robolectric, and checks that every status field and the chapter come back unchanged.
 */
package com.sylavik.entities

import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaeDetailsParcelTest {
    @Test
    fun aParcelledBaeKeepsItsStatusEntry() {
        val status = BaeEntry().apply { id = 7; text = "At the gym"; timeSaid = 5L; imageId = 3L; conditions = listOf("met_liam") }
        val parcel = Parcel.obtain()
        BaeDetails(2, "Liam", "liam_meta", "Liam", status = status, onlineStatus = 1, chapter = 2, entry = 1, voted = false, finished = false)
            .writeToParcel(parcel, 0)
        // Rewinding to 0 is needed before reading, or createFromParcel would start after the
        // written data.
        parcel.setDataPosition(0)
        val copy = BaeDetails.CREATOR.createFromParcel(parcel)
        val entry = copy.status!!
        // The id, text, time, image id and condition list are compared together, so any field the
        // parcel drops or shifts fails here.
        assertEquals(listOf(7L, "At the gym", 5L, 3L, listOf("met_liam")), listOf(entry.id, entry.text, entry.timeSaid, entry.imageId, entry.conditions))
        assertEquals(2, copy.chapter)
    }
}
