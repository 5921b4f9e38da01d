/*
 * Rebuilds a memory from a type number and a Bundle. The type is compared with MemoryTypes
 * ordinals, the matching subclass is built from the bundle's "Result" entry, plus "Location" for
 * location permission, and its collection time is set to now. A null or unmatched type, or an
 * incomplete location bundle, yields null.
 */
package com.sylavik.entities.memories

import android.os.Bundle
import android.os.Parcelable
import com.sylavik.entities.locations.BaeLocation
import com.sylavik.entities.memories.two_options.ImageMemory
import com.sylavik.entities.memories.two_options.ShareMemory
import com.sylavik.entities.questions.MemoryTypes

class MemoryFactory {

    companion object {
        /**
         * Only the payment, share, location permission and image types are handled; every other
         * type, such as word or name, returns null.
         */
        fun generateMemory(type: Int?, bundle: Bundle): Memory? {
            var memory: Memory? = null
            if (type != null) {
                //add the approach to generate different memories
                if (type == MemoryTypes.M_PAYMENT_PERMISSION.ordinal) {
                    val answer = bundle.getInt("Result")
                    memory = PaymentMemory(answer)
                    memory.timeCollected = System.currentTimeMillis()
                } else if (type == MemoryTypes.M_SHARE.ordinal) {
                    val answer = bundle.getBoolean("Result")
                    memory = ShareMemory(answer)
                    memory.timeCollected = System.currentTimeMillis()
                }
                else if (type == MemoryTypes.M_LOCATION_PERMISSION.ordinal) {
                    val answer = bundle.getString("Result")
                    val location = bundle.getParcelable<Parcelable>("Location") as? BaeLocation
                    // A missing or non-BaeLocation parcelable, or a null or empty result, leaves
                    // the memory null instead of creating one.
                    if (location != null &&
                        answer != null &&
                        answer.isNotEmpty()) {
                        memory = LocationPermissionMemory(answer, location)
                        memory.timeCollected = System.currentTimeMillis()
                    }
                }
                else if (type == MemoryTypes.M_IMAGE.ordinal) {
                    val answer = bundle.getBoolean("Result")

                    memory = ImageMemory(answer)
                    memory.timeCollected = System.currentTimeMillis()
                }
            }
            return memory
        }
    }
}
