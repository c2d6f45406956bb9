package events;

import evmenix.com.evmenix.model.SMSVerification;

import dto.ApiError;

/**
 * Reply to asking for a verification SMS: the pending verification on success, otherwise
 * the server error.
 */
public class SmsRequestEvent {
    public final SMSVerification verification;
    public final ApiError error;

    public SmsRequestEvent(SMSVerification verification, ApiError error) {
        this.verification = verification;
        this.error = error;
    }
}
