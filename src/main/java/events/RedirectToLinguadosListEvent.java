package events;

/**
 * Switch the main screen to the people list tab.
 */
public class RedirectToLinguadosListEvent {
}
