package events;

import evmenix.com.evmenix.model.User;

/**
 * Reply to placing the new avatar during registration: the updated user, null on failure.
 */
public class UserUpdateEvent {
    public final User user;

    public UserUpdateEvent(User user) {
        this.user = user;
    }
}
