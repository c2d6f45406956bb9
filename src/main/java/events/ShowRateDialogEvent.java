package events;

/**
 * Ask the user to rate the app (push "rate").
 */
public class ShowRateDialogEvent {
}
