// Stand-in for Firestore's SetOptions (see FirebaseFirestore.kt): merge() makes set keep the fields it
// does not name.
package com.google.firebase.firestore

/**
 * Only merge(); Firestore's SetOptions also offers mergeFields.
 */
class SetOptions private constructor() {
    companion object {
        @JvmStatic
        fun merge(): SetOptions = SetOptions()
    }
}
