package events;

import java.util.ArrayList;

import evmenix.com.evmenix.model.User;

/**
 * A page of blocked users matching a search, null on failure.
 */
public class SearchBlockedUsersEvent {
    public final ArrayList<User> users;

    public SearchBlockedUsersEvent(ArrayList<User> users) {
        this.users = users;
    }
}
