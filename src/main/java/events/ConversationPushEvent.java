package events;

import evmenix.com.evmenix.model.User;

import org.json.JSONObject;

/**
 * A conversation push (message, request, accepted, video request ...) handed to an open
 * screen instead of a system notification. action is the push action, options its extra JSON.
 */
public class ConversationPushEvent {
    public final int messageId;
    public final int conversationId;
    public final String message;
    public final String title;
    public final User user;
    public final String action;
    public final JSONObject options;

    public ConversationPushEvent(int messageId, int conversationId, String message, String title, User user,
                                 String action, JSONObject options) {
        this.messageId = messageId;
        this.conversationId = conversationId;
        this.message = message;
        this.title = title;
        this.user = user;
        this.action = action;
        this.options = options;
    }
}
