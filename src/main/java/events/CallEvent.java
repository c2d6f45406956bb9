package events;

/**
 * An incoming call offer from the realtime channel: the call and the caller's user id.
 */
public class CallEvent {
    public final int callId;
    public final int remoteId;

    public CallEvent(int callId, int remoteId) {
        this.callId = callId;
        this.remoteId = remoteId;
    }
}
