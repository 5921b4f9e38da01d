// Stand-in for Firestore's DocumentSnapshot (see FirebaseFirestore.kt).
package com.google.firebase.firestore

/**
 * Has no typed getters such as getString and no toObject, unlike Firestore's DocumentSnapshot.
 */
class DocumentSnapshot internal constructor(val id: String, val data: Map<String, Any?>?) {
    fun exists(): Boolean = data != null

    operator fun get(field: String): Any? {
        var value: Any? = data
        for (key in field.split('.')) value = (value as? Map<*, *>)?.get(key)
        return value
    }
}
