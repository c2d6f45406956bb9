package events;

/**
 * Reload every list from its first page.
 */
public class ResetAllListEvent {
}
