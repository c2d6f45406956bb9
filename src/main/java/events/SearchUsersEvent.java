package events;

import java.util.ArrayList;

import evmenix.com.evmenix.model.User;

/**
 * A page of users matching the people list's name search, null on failure.
 */
public class SearchUsersEvent {
    public final ArrayList<User> users;

    public SearchUsersEvent(ArrayList<User> users) {
        this.users = users;
    }
}
