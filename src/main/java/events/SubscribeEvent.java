package events;

/**
 * The user asked to subscribe from the chat tab.
 */
public class SubscribeEvent {
}
