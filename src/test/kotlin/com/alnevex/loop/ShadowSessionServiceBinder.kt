package com.alnevex.loop

import android.content.ServiceConnection
import android.os.Messenger
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Robolectric starts no library service on bindService and hands Firebase Sessions a null binder,
 * whose messenger then throws on a Firebase thread (and Crashlytics ends the JVM). Here the binding
 * is simply not made, as when a device cannot bind the service.
 */
@Implements(className = "com.google.firebase.sessions.SessionLifecycleServiceBinderImpl", isInAndroidSdk = false)
class ShadowSessionServiceBinder {
    @Implementation
    fun bindToService(callback: Messenger, serviceConnection: ServiceConnection) = Unit
}
