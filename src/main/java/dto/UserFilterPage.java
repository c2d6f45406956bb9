/*
 * Gson fills page and users from the page answer.
 */
package dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import evmenix.com.evmenix.model.User;

/**
 * Answer of user/filter/{page}: the users of that page.
 */
public class UserFilterPage {
    @Expose
    @SerializedName("page")
    private Integer page;
    /**
     * Empty by default, so getUsers returns a list rather than null when the answer omits users.
     */
    @Expose
    @SerializedName("users")
    private ArrayList<User> users = new ArrayList<>();

    public Integer getPage() {
        return page;
    }

    public ArrayList<User> getUsers() {
        return users;
    }
}
