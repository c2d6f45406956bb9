package events;

import evmenix.com.evmenix.model.User;

/**
 * Outcome of a queued link request. On success user is the server's copy (with the new
 * conversation id); on failure error is set, with the server's text and HTTP code for a refusal
 * (470).
 */
public class FriendRequestEvent {
    public final User user;
    public final boolean error;
    public final String errorMessage;
    public final int code;

    public FriendRequestEvent(User user, boolean error) {
        this(user, error, null, 0);
    }

    public FriendRequestEvent(User user, boolean error, String errorMessage, int code) {
        this.user = user;
        this.error = error;
        this.errorMessage = errorMessage;
        this.code = code;
    }
}
