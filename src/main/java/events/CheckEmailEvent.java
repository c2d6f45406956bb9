package events;

/**
 * Reply to the email check: exists says whether an account uses the address; both are null
 * and failed is true when the check itself failed.
 */
public class CheckEmailEvent {
    public final Boolean exists;
    public final Boolean failed;

    public CheckEmailEvent(Boolean exists, Boolean failed) {
        this.exists = exists;
        this.failed = failed;
    }
}
