package com.alnevex.loop.notification

import android.util.Log
import com.alnevex.loop.Constants
import com.alnevex.loop.network.repository.LoopApiService
import com.alnevex.loop.room.LoopDatabase
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.runBlocking

@AndroidEntryPoint(FirebaseMessagingService::class)
class MyFirebaseMessagingService : Hilt_MyFirebaseMessagingService() {

    @Inject
    lateinit var database: LoopDatabase

    @Inject
    lateinit var apiService: LoopApiService

    /**
     * Only messages with a notification part are shown; a data-only message posts nothing.
     */
    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        message.notification?.let { notification ->
            NotificationService(applicationContext).getNotification(
                title = notification.title.orEmpty(),
                text = notification.body.orEmpty()
            )
        }
    }

    /**
     * FCM calls this on a worker thread, so the upload can block until it is done before the
     * service is stopped.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        runBlocking {
            sendTokenToServer(token)
        }
    }

    /**
     * Sends the new token under fcm_token with the stored user's token. With no stored user
     * nothing is sent. Errors are logged, never thrown.
     */
    private suspend fun sendTokenToServer(fcmToken: String) {
        try {
            val getLoggedInDetails = database.loopDao().getUserData()
            val loopToken = getLoggedInDetails?.token
            if (loopToken == null) {
                Log.d("FCM Token", "No logged in user, token not sent")
                return
            }
            val body = HashMap<String, String>()
            body[Constants.TOKEN_KEY] = fcmToken
            val response = apiService.updateFCMToken("Bearer $loopToken", body)
            if (response.isSuccessful) {
                Log.d("FCM Token", "FCM token updated")
            } else {
                val errorBody = response.errorBody()
                if (errorBody != null) {
                    Log.d("FCM Token", "Error updating FCM token: $errorBody")
                    errorBody.close()
                }
            }
        } catch (e: Exception) {
            Log.d("FCM Token", "Error updating FCM token", e)
        }
    }
}
