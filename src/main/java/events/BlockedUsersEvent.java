package events;

import java.util.ArrayList;

import evmenix.com.evmenix.model.User;

/**
 * A page of the blocked users list, null on failure.
 */
public class BlockedUsersEvent {
    public final ArrayList<User> users;

    public BlockedUsersEvent(ArrayList<User> users) {
        this.users = users;
    }
}
