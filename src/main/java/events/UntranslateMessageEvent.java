package events;

import evmenix.com.evmenix.model.Message;

/**
 * Reply to switching a message back to its original text.
 */
public class UntranslateMessageEvent {
    public final Message message;

    public UntranslateMessageEvent(Message message) {
        this.message = message;
    }
}
