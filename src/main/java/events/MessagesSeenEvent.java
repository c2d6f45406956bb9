package events;

/**
 * The other user saw the messages of the conversation (realtime channel).
 */
public class MessagesSeenEvent {
    public final int conversationId;

    public MessagesSeenEvent(int conversationId) {
        this.conversationId = conversationId;
    }
}
