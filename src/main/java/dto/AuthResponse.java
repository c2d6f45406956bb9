package dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import evmenix.com.evmenix.model.Limit;
import evmenix.com.evmenix.model.User;

/**
 * Answer of user/login, user/facebook/login and user/registerNew: the user, the token sent as
 * Authorization on later calls, and the user's subscription (its type is what SubscriptionManager
 * checks).
 */
public class AuthResponse {
    @Expose
    @SerializedName("user")
    private User user;
    @Expose
    @SerializedName("token")
    private String token;
    @Expose
    @SerializedName("subscription")
    private Limit subscription;

    public User getUser() {
        return user;
    }

    public String getToken() {
        return token;
    }

    public Limit getSubscription() {
        return subscription;
    }
}
