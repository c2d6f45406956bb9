package events;

/**
 * The other side of a conversation is recording audio.
 */
public class RecordingEvent {
    public final int conversationId;

    public RecordingEvent(int conversationId) {
        this.conversationId = conversationId;
    }
}
