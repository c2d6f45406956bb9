package events;

import evmenix.com.evmenix.model.ConversationInbox;

/**
 * The support conversation to open (supportButtonClick), null on failure.
 */
public class SupportClickEvent {
    public final ConversationInbox conversation;

    public SupportClickEvent(ConversationInbox conversation) {
        this.conversation = conversation;
    }
}
