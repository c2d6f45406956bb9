package events;

/**
 * The search bar of the chat tab was opened (true) or closed (false).
 */
public class ChatSearchEvent {
    public final boolean open;

    public ChatSearchEvent(boolean open) {
        this.open = open;
    }
}
