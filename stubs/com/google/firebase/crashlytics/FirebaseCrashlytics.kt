// Stand-in for Firebase Crashlytics (not served): keeps the user id that reports would carry.
package com.google.firebase.crashlytics

class FirebaseCrashlytics private constructor() {
    private var userId: String? = null

    fun setUserId(id: String) {
        userId = id
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
