package events;

import dto.AuthResponse;

/**
 * Reply to a registration: the login answer on success, otherwise the HTTP code and the
 * server's text.
 */
public class RegisterEvent {
    public final AuthResponse response;
    public final int code;
    public final String message;

    public RegisterEvent(AuthResponse response, int code, String message) {
        this.response = response;
        this.code = code;
        this.message = message;
    }
}
