package events;

/**
 * A new message from the realtime channel, with what the unread-message list shows of it.
 */
public class NewMessageEvent {
    public final int conversationId;
    public final int userId;
    public final String conversationName;
    public final String conversationImage;
    public final String messageText;
    public final int linkRequestId;

    public NewMessageEvent(int conversationId, int userId, String conversationName, String conversationImage,
                           String messageText, int linkRequestId) {
        this.conversationId = conversationId;
        this.userId = userId;
        this.conversationName = conversationName;
        this.conversationImage = conversationImage;
        this.messageText = messageText;
        this.linkRequestId = linkRequestId;
    }
}
