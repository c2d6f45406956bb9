package events;

import java.util.ArrayList;

import evmenix.com.evmenix.model.Message;

/**
 * A page of a conversation's messages, newest first (page 0 the newest); messages is null on
 * failure.
 */
public class MessagesLoadedEvent {
    public final int conversationId;
    public final int page;
    public final ArrayList<Message> messages;

    public MessagesLoadedEvent(int conversationId, int page, ArrayList<Message> messages) {
        this.conversationId = conversationId;
        this.page = page;
        this.messages = messages;
    }
}
