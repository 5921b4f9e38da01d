// Stand-in for Cloud Firestore (not served): the documents live in memory, seeded from the JSON file
// firestore-seed.json beside this file (or the file the system property "firestore.seed" names).
// Answers come as the real client gives them: Long for whole numbers, Double, GeoPoint, HashMap and
// ArrayList, through play-services-tasks Tasks whose failure listeners get a FirebaseFirestoreException.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.io.File

class FirebaseFirestore internal constructor() {
    internal val documents = LinkedHashMap<String, HashMap<String, Any?>>()

    fun collection(collectionPath: String): CollectionReference {
        require(segments(collectionPath).size % 2 == 1) { "Invalid collection reference: $collectionPath" }
        return CollectionReference(this, collectionPath.trim('/'))
    }

    /**
     * Runs the work at once and returns a task that is already finished; Firestore's tasks finish
     * after the call returns.
     */
    internal fun <T> task(block: () -> T): Task<T> = try {
        Tasks.forResult(block())
    } catch (e: FirebaseFirestoreException) {
        Tasks.forException(e)
    }

    companion object {
        private var instance: FirebaseFirestore? = null

        /**
         * Needs no initialized FirebaseApp, unlike Firestore's getInstance, which throws without
         * one.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseFirestore = instance ?: FirebaseFirestore().also {
            it.seed(System.getProperty("firestore.seed", "stubs/com/google/firebase/firestore/firestore-seed.json"))
            instance = it
        }

        internal fun segments(path: String) = path.trim('/').split('/').filter { it.isNotEmpty() }
    }

    private fun seed(path: String) {
        val file = File(path)
        if (!file.exists()) return
        val root = JsonParser.parseString(file.readText()).asJsonObject
        for ((documentPath, fields) in root.entrySet()) {
            @Suppress("UNCHECKED_CAST")
            documents[documentPath] = fromJson(fields) as HashMap<String, Any?>
        }
    }

    private fun fromJson(element: JsonElement): Any? = when {
        element.isJsonNull -> null
        element.isJsonArray -> element.asJsonArray.mapTo(ArrayList()) { fromJson(it) }
        element.isJsonObject -> element.asJsonObject.let { obj ->
            if (obj.has("__geopoint")) {
                val point = obj.getAsJsonArray("__geopoint")
                GeoPoint(point[0].asDouble, point[1].asDouble)
            } else {
                obj.entrySet().associateTo(HashMap()) { it.key to fromJson(it.value) }
            }
        }
        element.asJsonPrimitive.isBoolean -> element.asBoolean
        element.asJsonPrimitive.isString -> element.asString
        else -> element.asBigDecimal.let { if (it.stripTrailingZeros().scale() <= 0) it.toLong() else it.toDouble() }
    }
}
