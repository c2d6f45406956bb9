package events;

/**
 * Reply to blocking a user. error holds the failure text, null when the call went through.
 */
public class BlockEvent {
    public final String error;

    public BlockEvent(String error) {
        this.error = error;
    }
}
