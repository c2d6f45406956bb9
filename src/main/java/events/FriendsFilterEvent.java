package events;

import java.util.ArrayList;

import evmenix.com.evmenix.model.User;

/**
 * A page of the own linked users (user/friends/list), null on failure, and the page asked for.
 */
public class FriendsFilterEvent {
    public final ArrayList<User> users;
    public final int page;

    public FriendsFilterEvent(ArrayList<User> users, int page) {
        this.users = users;
        this.page = page;
    }
}
