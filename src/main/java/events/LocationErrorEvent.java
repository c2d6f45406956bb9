package events;

import com.google.android.gms.common.api.ApiException;

/**
 * The location settings check failed; the exception says why.
 */
public class LocationErrorEvent {
    public final ApiException exception;

    public LocationErrorEvent(ApiException exception) {
        this.exception = exception;
    }
}
