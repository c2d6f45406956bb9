package events;

import java.util.ArrayList;

import evmenix.com.evmenix.model.ConversationInbox;

/**
 * A page of conversations matching the chat tab's search, null on failure.
 */
public class SearchLinguadosEvent {
    public final ArrayList<ConversationInbox> results;

    public SearchLinguadosEvent(ArrayList<ConversationInbox> results) {
        this.results = results;
    }
}
