package geo.api

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.i_2
import com.google.gson.reflect.TypeToken

/**
 * Reads go through a JsonElement tree, so the "data" member can be replaced before normal
 * deserialization.
 */
internal class ResultsTypeAdapterFactory : TypeAdapterFactory {
    override fun <T : Any> create(
        gson: Gson,
        type: TypeToken<T>
    ): TypeAdapter<T>? {
        // getDelegateAdapter skips this factory, which avoids recursing into it when delegating.
        val delegate = gson.getDelegateAdapter(this, type)
        val elementAdapter = gson.getAdapter(JsonElement::class.java)
        // nullSafe() handles JSON null on read and null values on write, so read and write never
        // see null.
        return object : TypeAdapter<T>() {
            override fun read(input: t8.a_2): T {
                val jsonElement = elementAdapter.read(input) as JsonElement
                // Swap in a new i_2 element for a "data" member for which w() holds
                if (jsonElement.y()) {
                    val jsonObject = jsonElement.o()
                    if (jsonObject.G("data")) {
                        val dataArray = jsonObject.E("data")
                        if (dataArray.w()) {
                            jsonObject.add("data", i_2())
                        }
                    }
                }
                // The possibly modified tree is deserialized by the adapter that applies without
                // this factory.
                return delegate.fromJsonTree(jsonElement)
            }

            override fun write(
                    out: t8.c_2,
                    value: T
            ) {
                // Writes are passed through unaltered.
                delegate.write(out, value)
            }
        }.nullSafe()
    }

}
