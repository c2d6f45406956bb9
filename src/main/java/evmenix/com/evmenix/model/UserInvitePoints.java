package evmenix.com.evmenix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of user/invite: the id of the user whose invite link brought this install.
 */
public class UserInvitePoints {
    @Expose
    @SerializedName("id")
    private Integer id;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
