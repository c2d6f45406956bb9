package events;

import java.util.ArrayList;

import evmenix.com.evmenix.model.ConversationInbox;

/**
 * A page of link requests for the link requests screen, null on failure.
 */
public class ConversationListEvent {
    public final ArrayList<ConversationInbox> conversations;

    public ConversationListEvent(ArrayList<ConversationInbox> conversations) {
        this.conversations = conversations;
    }
}
