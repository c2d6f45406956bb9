package events;

import android.content.Intent;

/**
 * Opens the link request a push notification points at; intent is the one MainActivity
 * received ("conversationId", "sender").
 */
public class RequestOpenEvent {
    public final Intent intent;

    public RequestOpenEvent(Intent intent) {
        this.intent = intent;
    }
}
