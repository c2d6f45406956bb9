package events;

/**
 * A message was deleted by its sender (push "message-delete").
 */
public class MessageDeletedEvent {
    public final int messageId;

    public MessageDeletedEvent(int messageId) {
        this.messageId = messageId;
    }
}
