package events;

import java.util.ArrayList;

import evmenix.com.evmenix.model.ConversationInbox;

/**
 * A page of the favourite conversations, null on failure.
 */
public class FavouritesLoadedEvent {
    public final ArrayList<ConversationInbox> conversations;

    public FavouritesLoadedEvent(ArrayList<ConversationInbox> conversations) {
        this.conversations = conversations;
    }
}
