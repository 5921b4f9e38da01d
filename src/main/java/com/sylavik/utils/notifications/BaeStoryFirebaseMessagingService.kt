package com.sylavik.utils.notifications

import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class BaeStoryFirebaseMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
    }

    /**
     * Firebase calls this when the registration token is issued or replaced; here it is only
     * written to the debug log.
     */
    override fun onNewToken(token: String) {
        Log.d("Firebase service", "Refreshed token: $token")
    }

}
