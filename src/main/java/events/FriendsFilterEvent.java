package events;

import java.util.ArrayList;

import evmenix.com.evmenix.model.User;

/**
 * A page of the own linked users (user/friends/list), null on failure.
 */
public class FriendsFilterEvent {
    public final ArrayList<User> users;

    public FriendsFilterEvent(ArrayList<User> users) {
        this.users = users;
    }
}
