package events;

/**
 * Outcome of a subscription purchase for the user with userId.
 */
public class PurchaseEvent {
    public final boolean success;
    public final int userId;

    public PurchaseEvent(boolean success, int userId) {
        this.success = success;
        this.userId = userId;
    }
}
