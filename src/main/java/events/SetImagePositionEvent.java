package events;

import evmenix.com.evmenix.model.User;

/**
 * Reply to placing an uploaded image in a profile image slot: the user as the server now holds it.
 */
public class SetImagePositionEvent {
    public final User user;

    public SetImagePositionEvent(User user) {
        this.user = user;
    }
}
