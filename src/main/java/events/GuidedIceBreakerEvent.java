package events;

import evmenix.com.evmenix.model.GuidedIceBreaker;

/**
 * An icebreaker question for a link request message (guided/iceBreaker).
 */
public class GuidedIceBreakerEvent {
    public final GuidedIceBreaker icebreaker;

    public GuidedIceBreakerEvent(GuidedIceBreaker icebreaker) {
        this.icebreaker = icebreaker;
    }
}
