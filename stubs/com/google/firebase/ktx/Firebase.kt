// Stand-in for firebase-ktx's Firebase object (not in the served firebase-common 20.3.3), the receiver of
// the Firebase extension properties.
package com.google.firebase.ktx

object Firebase
