package events;

import evmenix.com.evmenix.model.Message;

/**
 * Reply to translating the message being written: the message with its translation, or the
 * error.
 */
public class DraftTranslateEvent {
    public final Message message;
    public final String error;

    public DraftTranslateEvent(Message message, String error) {
        this.message = message;
        this.error = error;
    }
}
