package events;

import evmenix.com.evmenix.model.AVCall;

/**
 * Reply to starting a call (user/call/create): the created call with its id, null on failure.
 */
public class CallStartedEvent {
    public final AVCall call;

    public CallStartedEvent(AVCall call) {
        this.call = call;
    }
}
