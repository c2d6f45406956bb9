package events;

/**
 * The server answered a request with an internal error (500).
 */
public class Error500Event {
}
