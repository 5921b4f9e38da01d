// Stand-in for Firestore's DocumentReference (see FirebaseFirestore.kt): get, set (optionally
// merged), and update of existing documents with plain values, arrayUnion and increment.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task

class DocumentReference internal constructor(private val firestore: FirebaseFirestore, val path: String) {
    val id: String
        get() = path.substringAfterLast('/')

    fun get(): Task<DocumentSnapshot> = firestore.task {
        DocumentSnapshot(id, firestore.documents[path]?.let { HashMap(it) })
    }

    fun set(data: Any): Task<Void?> = firestore.task<Void?> {
        firestore.documents[path] = HashMap<String, Any?>().also { write(it, toMap(data)) }
        null
    }

    fun set(data: Any, options: SetOptions): Task<Void?> = firestore.task<Void?> {
        // Merges top-level fields only: a map value replaces the stored map whole, whereas
        // Firestore's merge keeps the nested fields it is not given.
        write(firestore.documents.getOrPut(path) { HashMap() }, toMap(data))
        null
    }

    fun update(field: String, value: Any?): Task<Void?> = update(mapOf(field to value))

    fun update(data: Map<String, Any?>): Task<Void?> = firestore.task<Void?> {
        val document = firestore.documents[path] ?: throw FirebaseFirestoreException(
            "No document to update: $path", FirebaseFirestoreException.Code.NOT_FOUND)
        for ((field, value) in data) {
            val keys = field.split('.')
            var target = document
            for (key in keys.dropLast(1)) {
                @Suppress("UNCHECKED_CAST")
                target = target.getOrPut(key) { HashMap<String, Any?>() } as HashMap<String, Any?>
            }
            write(target, mapOf(keys.last() to value))
        }
        null
    }

    private fun toMap(data: Any): Map<String, Any?> {
        @Suppress("UNCHECKED_CAST")
        return (if (data is Map<*, *>) data else FieldValue.encode(data)) as Map<String, Any?>
    }

    private fun write(target: HashMap<String, Any?>, data: Map<String, Any?>) {
        for ((key, value) in data) {
            target[key] = when (value) {
                is FieldValue.ArrayUnion -> ArrayList((target[key] as? List<*>).orEmpty()).apply {
                    value.elements.map { FieldValue.encode(it) }.forEach { if (!contains(it)) add(it) }
                }
                is FieldValue.Increment -> (target[key] as? Number).let { old ->
                    if (value.by is Double || old is Double) (old?.toDouble() ?: 0.0) + value.by.toDouble()
                    else (old?.toLong() ?: 0L) + value.by.toLong()
                }
                else -> FieldValue.encode(value)
            }
        }
    }
}
