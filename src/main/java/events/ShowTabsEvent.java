package events;

/**
 * The main screen set up its tabs.
 */
public class ShowTabsEvent {
}
