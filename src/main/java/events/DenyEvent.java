package events;

/**
 * A push telling that a link request was denied: who denied it and the conversation.
 */
public class DenyEvent {
    public final int sender;
    public final int conversationId;

    public DenyEvent(int sender, int conversationId) {
        this.sender = sender;
        this.conversationId = conversationId;
    }
}
