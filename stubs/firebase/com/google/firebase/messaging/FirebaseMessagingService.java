/*
 * Stand-in for Firebase Messaging's FirebaseMessagingService. Push delivery is the host's part:
 * the start or a test calls onMessageReceived with a message, as Google Play services would.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null here, while the library's service returns its own binder.
        return null;
    }
}
