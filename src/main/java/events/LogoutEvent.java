package events;

/**
 * The user was logged out.
 */
public class LogoutEvent {
}
