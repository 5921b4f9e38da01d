/*
 * Turns each incoming Firebase message that carries a notification payload into a local
 * notification on the "push" channel, which opens the app's launch activity when tapped. Data-only
 * messages return at once without showing anything, and new tokens are only logged.
 */
package com.sylavik.utils.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.sylavik.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class BaeStoryFirebaseMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val notification = remoteMessage.notification ?: return
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android O on. Creating a channel whose id already exists
            // does not reset its importance, so repeating this call for every message leaves any
            // change the user made in place.
            manager.createNotificationChannel(NotificationChannel("push", getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH))
        }
        // The launch intent can be null, and then the notification gets no content intent and does
        // nothing when tapped.
        val open = packageManager.getLaunchIntentForPackage(packageName)
        val builder = NotificationCompat.Builder(this, "push")
            .setAutoCancel(true)
            .setSmallIcon(R.drawable.ic_noti)
            .setContentTitle(notification.title ?: getString(R.string.app_name))
            .setContentText(notification.body)
            .setContentIntent(open?.let { PendingIntent.getActivity(this, 0, it, PendingIntent.FLAG_IMMUTABLE) })
        // The id is always 0, so each new message replaces the notification already shown instead
        // of adding another.
        manager.notify(0, builder.build())
    }

    override fun onNewToken(token: String) {
        Log.d("Firebase service", "Refreshed token: $token")
    }

}
