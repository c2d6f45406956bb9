package events;

/**
 * A link request is gone (cancelled by its sender); it leaves the request lists.
 */
public class RemoveLinkRequestEvent {
    public final int conversationId;

    public RemoveLinkRequestEvent(int conversationId) {
        this.conversationId = conversationId;
    }
}
