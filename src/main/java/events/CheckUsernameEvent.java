package events;

/**
 * Reply to the username check: whether the name is already taken.
 */
public class CheckUsernameEvent {
    public final boolean exists;

    public CheckUsernameEvent(boolean exists) {
        this.exists = exists;
    }
}
