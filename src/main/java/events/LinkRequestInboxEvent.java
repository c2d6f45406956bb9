package events;

import java.util.ArrayList;

import evmenix.com.evmenix.model.ConversationInbox;

/**
 * A page of link requests for the chat tab's request strip, null on failure.
 */
public class LinkRequestInboxEvent {
    public final ArrayList<ConversationInbox> inboxes;

    public LinkRequestInboxEvent(ArrayList<ConversationInbox> inboxes) {
        this.inboxes = inboxes;
    }
}
