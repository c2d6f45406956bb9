package events;

import java.util.ArrayList;

import evmenix.com.evmenix.model.User;

/**
 * Users in the visible map area (user/map/filter), null on failure.
 */
public class UserMapEvent {
    public final ArrayList<User> users;

    public UserMapEvent(ArrayList<User> users) {
        this.users = users;
    }
}
