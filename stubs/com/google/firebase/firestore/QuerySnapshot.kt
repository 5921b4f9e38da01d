// Stand-in for Firestore's QuerySnapshot (see FirebaseFirestore.kt).
package com.google.firebase.firestore

/**
 * Lacks size() and the snapshot metadata of Firestore's QuerySnapshot.
 */
class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>) : Iterable<DocumentSnapshot> {
    override fun iterator(): Iterator<DocumentSnapshot> = documents.iterator()

    fun isEmpty(): Boolean = documents.isEmpty()
}
