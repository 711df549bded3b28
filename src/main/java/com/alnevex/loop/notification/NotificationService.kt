/*
 * Builds a high-priority, auto-cancelling notification on the default channel and posts it through
 * the system NotificationManager, which is fetched once when the service is built.
 */
package com.alnevex.loop.notification

import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import com.alnevex.loop.R

class NotificationService(private val context: Context) {

    companion object {
        const val NOTIFICATION_CHANNEL_ID = "default_channel"
    }

    private val notificationManager : NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    fun getNotification(title: String = "Notification Title", text: String = "Notification Text"){

        val notification = NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
            .setContentTitle(title)
            .setContentText(text)
            .setSmallIcon(R.drawable.ic_launcher_foreground)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .build()

        // Every call posts under the same id 1, so a new notification replaces the one still shown
        // rather than stacking beside it.
        notificationManager.notify(1, notification)

    }
}
