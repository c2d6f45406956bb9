package events;

/**
 * Reload the lists (after a change made elsewhere).
 */
public class RefreshEvent {
}
