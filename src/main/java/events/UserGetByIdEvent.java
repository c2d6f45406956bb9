package events;

import evmenix.com.evmenix.model.User;

/**
 * A user loaded by id for the map's user card, null on failure.
 */
public class UserGetByIdEvent {
    public final User user;

    public UserGetByIdEvent(User user) {
        this.user = user;
    }
}
