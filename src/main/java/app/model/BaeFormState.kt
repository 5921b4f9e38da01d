/*
 * Mutable record of one bae's fields, handed to the fetchBaeDetails and fetchBaes callbacks; every
 * field starts null except active, which starts true.
 */
package app.model

import com.sylavik.entities.locations.BaeLocation

class BaeFormState {
    var baeDocumentId: String? = null
    var baeId: Int?=null
    var description: String? = null
    var gender: String? = null
    var name: String? = null
    var age: Int? = null
    var location: BaeLocation? = null
    var price: Int? = null
    var profileImageUrl: String? = null
    var nextBae: Int? = null
    var metadataDocumentId: String? = null
    var homeOrder: Int? = null
    var active: Boolean = true
}
