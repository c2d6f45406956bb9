package events;

import evmenix.com.evmenix.model.User;

/**
 * Show a user on the map: the main screen switches to the map tab and the map zooms to them.
 */
public class ZoomToUserEvent {
    public final User user;

    public ZoomToUserEvent(User user) {
        this.user = user;
    }
}
