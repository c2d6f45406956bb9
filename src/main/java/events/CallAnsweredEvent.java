package events;

/**
 * The called side answered the call with callId (realtime channel).
 */
public class CallAnsweredEvent {
    public final int callId;

    public CallAnsweredEvent(int callId) {
        this.callId = callId;
    }
}
