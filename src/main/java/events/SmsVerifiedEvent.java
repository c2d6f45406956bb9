package events;

import evmenix.com.evmenix.model.SMSVerification;

import dto.ApiError;

/**
 * Reply to sending the SMS code: the verification on success, otherwise the server error.
 */
public class SmsVerifiedEvent {
    public final SMSVerification result;
    public final ApiError error;

    public SmsVerifiedEvent(SMSVerification result, ApiError error) {
        this.result = result;
        this.error = error;
    }
}
