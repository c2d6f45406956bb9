package events;

import evmenix.com.evmenix.model.User;

/**
 * The link with another user changed, as pushed ("request", "accepted", "deny", "unlink",
 * "block" ...) or answered by the server: action says what happened, user is the other user.
 */
public class UserConnectionEvent {
    public final String action;
    public final User user;

    public UserConnectionEvent(String action, User user) {
        this.action = action;
        this.user = user;
    }
}
