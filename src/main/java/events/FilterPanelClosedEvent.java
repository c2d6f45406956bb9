package events;

/**
 * The filter panel finished closing.
 */
public class FilterPanelClosedEvent {
}
