/*
 * Lets Gson accept a JSON object whose "data" member is a plain value where a list is expected.
 * Each value is read whole into a JsonElement tree. A primitive "data" becomes an empty array, and
 * the tree then goes to the adapter Gson would otherwise use. Writing passes straight through, and
 * nullSafe() maps JSON null both ways.
 */
package geo.api

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.JsonArray
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.google.gson.reflect.TypeToken

internal class ResultsTypeAdapterFactory : TypeAdapterFactory {
    override fun <T : Any> create(
        gson: Gson,
        type: TypeToken<T>
    ): TypeAdapter<T>? {
        // getDelegateAdapter skips this factory, so the delegate cannot recurse back into read().
        val delegate = gson.getDelegateAdapter(this, type)
        val elementAdapter = gson.getAdapter(JsonElement::class.java)
        return object : TypeAdapter<T>() {
            override fun read(input: JsonReader): T {
                val jsonElement = elementAdapter.read(input) as JsonElement
                // Swap in a new JsonArray element for a "data" member that holds a plain value
                if (jsonElement.isJsonObject) {
                    val jsonObject = jsonElement.asJsonObject
                    if (jsonObject.has("data")) {
                        val dataArray = jsonObject.get("data")
                        // Example: {"data": "", "id": 1} is parsed as {"data": [], "id": 1}; a
                        // JSON null "data" is not a primitive and stays null.
                        if (dataArray.isJsonPrimitive) {
                            jsonObject.add("data", JsonArray())
                        }
                    }
                }
                return delegate.fromJsonTree(jsonElement)
            }

            override fun write(
                    out: JsonWriter,
                    value: T
            ) {
                delegate.write(out, value)
            }
        }.nullSafe()
    }

}
