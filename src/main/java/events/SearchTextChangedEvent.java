package events;

/**
 * The chat tab's search text changed.
 */
public class SearchTextChangedEvent {
    public final String query;

    public SearchTextChangedEvent(String query) {
        this.query = query;
    }
}
