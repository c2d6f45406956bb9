package events;

import dto.ApiError;
import dto.AuthResponse;

/**
 * Reply to an email login: the login answer on success, otherwise the server error (null when
 * the request did not reach the server).
 */
public class LoginEvent {
    public final AuthResponse response;
    public final ApiError error;

    public LoginEvent(AuthResponse response, ApiError error) {
        this.response = response;
        this.error = error;
    }
}
