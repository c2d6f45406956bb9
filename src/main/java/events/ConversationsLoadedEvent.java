package events;

import java.util.ArrayList;

import evmenix.com.evmenix.model.ConversationInbox;

/**
 * A page of the conversations inbox, null on failure.
 */
public class ConversationsLoadedEvent {
    public final ArrayList<ConversationInbox> conversations;

    public ConversationsLoadedEvent(ArrayList<ConversationInbox> conversations) {
        this.conversations = conversations;
    }
}
