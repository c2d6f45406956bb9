package events;

import dto.ApiError;
import dto.AuthResponse;

/**
 * Reply to a Facebook login: the login answer for 200 (known user) and 201 (new user),
 * otherwise the error. statusCode is the HTTP status.
 */
public class FacebookLoginEvent {
    public final AuthResponse response;
    public final ApiError error;
    public final int statusCode;

    public FacebookLoginEvent(AuthResponse response, ApiError error, int statusCode) {
        this.response = response;
        this.error = error;
        this.statusCode = statusCode;
    }
}
