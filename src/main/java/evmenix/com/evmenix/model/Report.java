package evmenix.com.evmenix.model;

import hc.a_2;
import hc.c_2;

/**
 * Has no parcel support. The fields are package-private, so classes in this package can read and
 * set them without the accessors.
 */
public class Report {

    @a_2
    @c_2("user")
    User user;
    @a_2
    @c_2("id")
    Integer id;
    @a_2
    @c_2("reason")
    Integer reason;
    @a_2
    @c_2("description")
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
