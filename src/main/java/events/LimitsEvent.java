package events;

import java.util.ArrayList;

import evmenix.com.evmenix.model.Limit;

/**
 * The user's request and ads limits (limit/get), null on failure.
 */
public class LimitsEvent {
    public final ArrayList<Limit> limits;

    public LimitsEvent(ArrayList<Limit> limits) {
        this.limits = limits;
    }
}
