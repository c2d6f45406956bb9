/*
 * Gson model pairing a User with an id, an integer reason code and a description, all read and
 * written under the keys shown, with plain getters and setters.
 */
package evmenix.com.evmenix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Report {

    @Expose
    @SerializedName("user")
    User user;
    @Expose
    @SerializedName("id")
    Integer id;
    /**
     * The reason is an integer code; this class holds no mapping from codes to text.
     */
    @Expose
    @SerializedName("reason")
    Integer reason;
    @Expose
    @SerializedName("description")
    String description;

    public String getDescription() {
        return description;
    }

    public Integer getId() {
        return id;
    }

    public Integer getReason() {
        return reason;
    }

    public User getUser() {
        return user;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setReason(Integer reason) {
        this.reason = reason;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
