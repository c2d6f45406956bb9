package events;

/**
 * A call ended (realtime channel or this device). callId is the ended call.
 */
public class EndCallEvent {
    public final Integer callId;

    public EndCallEvent(Integer callId) {
        this.callId = callId;
    }
}
