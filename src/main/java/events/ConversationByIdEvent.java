/*
 * Carries the loaded conversation in one final field that subscribers read directly.
 */
package events;

import evmenix.com.evmenix.model.ConversationInbox;

/**
 * A conversation loaded by id (conversation/get/{id}).
 */
public class ConversationByIdEvent {
    public final ConversationInbox conversation;

    public ConversationByIdEvent(ConversationInbox conversation) {
        this.conversation = conversation;
    }
}
