package events;

import evmenix.com.evmenix.model.UnreadConversationFilter;

/**
 * Unread conversations for the chat tab badge: the count, or the per-list counts in
 * filter (then its total is shown).
 */
public class UnreadCountEvent {
    public final int unread;
    public final UnreadConversationFilter filter;

    public UnreadCountEvent(int unread, UnreadConversationFilter filter) {
        this.unread = unread;
        this.filter = filter;
    }
}
