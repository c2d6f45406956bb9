package events;

/**
 * Registration finished; screens left from the start flow close.
 */
public class RegistrationDoneEvent {
}
