// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: takes the intents FCM would
// deliver, started on this service (a test or a local sender does this; no push server reaches
// the app), and hands each to the callbacks on a background thread as FCM does: a message intent
// (action com.google.android.c2dm.intent.RECEIVE, payload in the extras) to onMessageReceived, a
// "deleted_messages" one to onDeletedMessages, com.google.firebase.messaging.NEW_TOKEN (extra
// "token") to onNewToken.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseMessagingService extends Service {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onDeletedMessages() {
    }

    public void onNewToken(String token) {
    }

    public void handleIntent(Intent intent) {
        if ("com.google.firebase.messaging.NEW_TOKEN".equals(intent.getAction())) {
            onNewToken(intent.getStringExtra("token"));
            return;
        }
        String messageType = intent.getStringExtra("message_type");
        if (messageType == null || "gcm".equals(messageType)) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        } else if ("deleted_messages".equals(messageType)) {
            onDeletedMessages();
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final int onStartCommand(final Intent intent, int flags, final int startId) {
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    handleIntent(intent);
                } finally {
                    // Stops only once the newest start has been handled.
                    stopSelf(startId);
                }
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }
}
