package dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of user/check/username: the name to check before it is saved.
 */
public class UsernameCheck {
    @Expose
    @SerializedName("username")
    private String username;

    public UsernameCheck(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }
}
