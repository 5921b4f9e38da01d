/*
 * Copies the strings of an optional JSON array into a list and answers exact-match membership
 * queries against it.
 */
package app.baes

import org.json.JSONArray

class CountryList(array:JSONArray?) {

    val countries = mutableListOf<String>()
    init {
        if (array != null) {
            try {
               val names = array.length()
                for (i in 0 until names) {
                    countries.add(array.getString(i))
                }
            } catch (e:Exception) {
                e.printStackTrace()
            }
        }

    }

    fun containsCountry(name:String?):Boolean {
        if (name==null) return false
        return countries.contains(name)
    }
}
