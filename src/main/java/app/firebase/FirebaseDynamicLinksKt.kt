/*
 * Extension property giving the default FirebaseDynamicLinks instance on each read.
 */
package app.firebase

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.ktx.Firebase

val Firebase.firebaseDynamicLinks: FirebaseDynamicLinks
get() = FirebaseDynamicLinks.getInstance()
