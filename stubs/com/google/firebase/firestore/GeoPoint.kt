// Stand-in for Firestore's GeoPoint (see FirebaseFirestore.kt).
package com.google.firebase.firestore

/**
 * No range check: Firestore's GeoPoint rejects latitudes outside -90..90 and longitudes outside
 * -180..180.
 */
data class GeoPoint(val latitude: Double, val longitude: Double)
