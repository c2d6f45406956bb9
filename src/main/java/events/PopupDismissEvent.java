package events;

/**
 * An info popup was dismissed.
 */
public class PopupDismissEvent {
}
