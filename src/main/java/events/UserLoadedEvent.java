package events;

import evmenix.com.evmenix.model.User;

/**
 * A user loaded by id for a profile screen, null on failure.
 */
public class UserLoadedEvent {
    public final User user;

    public UserLoadedEvent(User user) {
        this.user = user;
    }
}
