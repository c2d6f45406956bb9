/*
 * Holds the one address sent as the JSON field email. The empty constructor and setter let it be
 * filled after creation.
 */
package dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of user/check/email and user/password/request.
 */
public class EmailRequest {
    @Expose
    @SerializedName("email")
    private String email;

    public EmailRequest() {
    }

    public EmailRequest(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
