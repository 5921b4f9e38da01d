// Stand-in for Firestore's CollectionReference (see FirebaseFirestore.kt).
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task

class CollectionReference internal constructor(private val firestore: FirebaseFirestore, val path: String) {
    fun document(documentPath: String): DocumentReference {
        val full = "$path/${documentPath.trim('/')}"
        require(FirebaseFirestore.segments(full).size % 2 == 0) { "Invalid document reference: $full" }
        return DocumentReference(firestore, full)
    }

    fun get(): Task<QuerySnapshot> = firestore.task {
        val depth = FirebaseFirestore.segments(path).size + 1
        // Documents come back in the order they were first stored, not sorted by document id as
        // Firestore returns a collection.
        QuerySnapshot(firestore.documents.filterKeys {
            it.startsWith("$path/") && FirebaseFirestore.segments(it).size == depth
        }.map { (key, data) -> DocumentSnapshot(key.substringAfterLast('/'), HashMap(data)) })
    }
}
