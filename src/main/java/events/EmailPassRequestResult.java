package events;

/**
 * Reply to asking for a password-reset email.
 */
public class EmailPassRequestResult {
    public final boolean failed;

    public EmailPassRequestResult(boolean failed) {
        this.failed = failed;
    }
}
