package events;

/**
 * Open the filter panel.
 */
public class OpenFilterEvent {
}
