package events;

import evmenix.com.evmenix.model.Message;

/**
 * Reply to translating a message: the message with its translation, or the error.
 */
public class TranslateMessageEvent {
    public final Message message;
    public final String error;

    public TranslateMessageEvent(Message message, String error) {
        this.message = message;
        this.error = error;
    }
}
