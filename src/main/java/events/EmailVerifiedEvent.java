package events;

/**
 * The account's email address was verified (push "verify").
 */
public class EmailVerifiedEvent {
}
