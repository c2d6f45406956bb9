package events;

import evmenix.com.evmenix.model.AVCall;

/**
 * The call to answer, loaded by id; null when there is nothing to answer.
 */
public class GetCallEvent {
    public final AVCall call;

    public GetCallEvent(AVCall call) {
        this.call = call;
    }
}
