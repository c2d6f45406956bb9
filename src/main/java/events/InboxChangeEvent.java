package events;

/**
 * The chat tab switched lists: 2 favourites, 3 conversations, 4 search.
 */
public class InboxChangeEvent {
    public final int inboxType;

    public InboxChangeEvent(int inboxType) {
        this.inboxType = inboxType;
    }
}
