package events;

/**
 * Reply to setting a new password from the reset link.
 */
public class ResetPasswordEvent {
    public final boolean error;

    public ResetPasswordEvent(boolean error) {
        this.error = error;
    }
}
