package events;

/**
 * A conversation list changed. inboxType names the list (1 link requests, 2 favourites,
 * 3 conversations, 4 search); action says how: 2 row inserted at the top, 3 row oldPosition
 * removed, 4 row newPosition changed, 5 rows inserted (start oldPosition, count newPosition),
 * 6 row moved from oldPosition (-1: none) to newPosition, anything else the whole list. The short
 * constructor leaves both positions 0.
 */
public class NotifyEvent {
    public final int action;
    public final int inboxType;
    public final int oldPosition;
    public final int newPosition;

    public NotifyEvent(int action, int inboxType) {
        this(action, inboxType, 0, 0);
    }

    public NotifyEvent(int action, int inboxType, int oldPosition, int newPosition) {
        this.action = action;
        this.inboxType = inboxType;
        this.oldPosition = oldPosition;
        this.newPosition = newPosition;
    }
}
