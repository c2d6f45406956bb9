package events;

import evmenix.com.evmenix.model.User;

import dto.ApiError;

/**
 * Reply to a password change: the user on success, otherwise the server error (null when
 * the request did not reach the server).
 */
public class ChangePassResult {
    public final User response;
    public final ApiError error;

    public ChangePassResult(User response, ApiError error) {
        this.response = response;
        this.error = error;
    }
}
