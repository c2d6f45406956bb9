package events;

import java.util.ArrayList;

import evmenix.com.evmenix.model.User;

/**
 * A page of the people list for the filter (user/filter/{page}), null on failure.
 */
public class UserFilterEvent {
    public final ArrayList<User> users;

    public UserFilterEvent(ArrayList<User> users) {
        this.users = users;
    }
}
