package events;

/**
 * The subscription changed after a purchase.
 */
public class SubscriptionUpdatedEvent {
}
