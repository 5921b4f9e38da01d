package app.model

import com.sylavik.entities.locations.BaeLocation

class BaeFormState {
    var name: String? = null
    var baeId: Int?=null
    var description: String? = null
    var address: String? = null
    var photoUrl: String? = null
    var minAge: Int? = null
    var location: BaeLocation? = null
    var maxAge: Int? = null
    var notes: String? = null
    var price: Int? = null
    var code: String? = null
    var coins: Int? = null
    /**
     * The only field with a non-null default, so a fresh form starts active.
     */
    var active: Boolean = true
}
