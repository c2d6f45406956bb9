package events;

import evmenix.com.evmenix.model.Message;

/**
 * A chat message was sent, or failed to send, by one of the message workers.
 * skipInboxUpdate is set for a failed message, which leaves the inbox rows as they are;
 * errorMessage is the server's text for a refused upload, null otherwise.
 */
public class AddMessageEvent {
    public final Message message;
    public final boolean skipInboxUpdate;
    public final String errorMessage;

    public AddMessageEvent(Message message) {
        this(message, false, null);
    }

    public AddMessageEvent(Message message, boolean skipInboxUpdate) {
        this(message, skipInboxUpdate, null);
    }

    public AddMessageEvent(Message message, boolean skipInboxUpdate, String errorMessage) {
        this.message = message;
        this.skipInboxUpdate = skipInboxUpdate;
        this.errorMessage = errorMessage;
    }
}
