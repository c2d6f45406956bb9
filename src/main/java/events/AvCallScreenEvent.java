package events;

/**
 * Type only: the call screen subscribes to it while it is open, and the push service asks
 * whether anything subscribes to decide if an incoming call needs a notification.
 */
public class AvCallScreenEvent {
}
