/*
 * Stand-in for the push messaging service (Firebase Cloud Messaging), which no registry this build
 * uses serves. The app's service extends it; the push system (a test here) delivers a token with
 * onNewToken and messages with onMessageReceived.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    /** A new push token for this install. */
    public void onNewToken(String token) {
    }

    /** One push message. */
    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
