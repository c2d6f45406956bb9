package events;

/**
 * Reply to deleting the own account.
 */
public class DeleteAccountEvent {
    public final boolean success;

    public DeleteAccountEvent(boolean success) {
        this.success = success;
    }
}
