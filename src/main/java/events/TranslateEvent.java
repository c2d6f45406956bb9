package events;

import evmenix.com.evmenix.model.User;

/**
 * Reply to translating a user's about-me text: the user with the translation, or the error.
 */
public class TranslateEvent {
    public final User user;
    public final String error;

    public TranslateEvent(User user, String error) {
        this.user = user;
        this.error = error;
    }
}
