package events;

/**
 * Type only: an open conversation screen subscribes to it, and the push service asks
 * whether anything subscribes to decide if it must fetch the pushed message itself.
 */
public class ConversationScreenEvent {
}
