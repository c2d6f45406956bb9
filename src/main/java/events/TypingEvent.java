package events;

/**
 * The other side of a conversation is typing.
 */
public class TypingEvent {
    public final int conversationId;

    public TypingEvent(int conversationId) {
        this.conversationId = conversationId;
    }
}
