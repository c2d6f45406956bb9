package events;

/**
 * Switch the chat tab to its conversations list.
 */
public class GoToConversationsEvent {
}
