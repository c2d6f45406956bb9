package events;

import evmenix.com.evmenix.model.User;

/**
 * Reply to saving the desired languages: the updated user, null on failure.
 */
public class DesiredLangsEvent {
    public final User user;

    public DesiredLangsEvent(User user) {
        this.user = user;
    }
}
