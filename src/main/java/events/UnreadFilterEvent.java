package events;

import evmenix.com.evmenix.model.UnreadConversationFilter;

/**
 * Unread conversations per list (conversation/user/filter/unread) for the chat tab's
 * list markers.
 */
public class UnreadFilterEvent {
    public final UnreadConversationFilter unread;

    public UnreadFilterEvent(UnreadConversationFilter unread) {
        this.unread = unread;
    }
}
