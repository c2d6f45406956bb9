package events;

import android.content.Intent;
import android.os.Bundle;

/**
 * Opens the chat a push notification or share points at. Carries the extras of the intent
 * MainActivity received, which the chat screen is started with.
 */
public class ChatOpenEvent {
    public final Bundle extras;

    public ChatOpenEvent(Intent intent) {
        this.extras = intent.getExtras();
    }
}
