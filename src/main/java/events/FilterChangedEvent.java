package events;

import evmenix.com.evmenix.model.UserFilter;

/**
 * The people filter was applied or reset; the list and the map reload with it.
 */
public class FilterChangedEvent {
    public final UserFilter filter;

    public FilterChangedEvent(UserFilter filter) {
        this.filter = filter;
    }
}
