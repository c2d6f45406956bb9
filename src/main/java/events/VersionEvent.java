package events;

/**
 * The app version limits were loaded (versions); App holds them.
 */
public class VersionEvent {
}
