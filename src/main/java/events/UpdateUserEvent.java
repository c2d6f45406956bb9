package events;

import evmenix.com.evmenix.model.User;

/**
 * Reply to saving the user (user/update): the saved user, otherwise the HTTP code and the
 * server's text.
 */
public class UpdateUserEvent {
    public final User user;
    public final int code;
    public final String message;

    public UpdateUserEvent(User user, int code, String message) {
        this.user = user;
        this.code = code;
        this.message = message;
    }
}
