package events;

/**
 * Reply to placing an uploaded image in a profile image slot.
 */
public class SetImagePositionEvent {
}
