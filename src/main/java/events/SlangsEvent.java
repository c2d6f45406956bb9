package events;

import java.util.ArrayList;

import evmenix.com.evmenix.model.Slang;

/**
 * Slang words of a language, null on failure.
 */
public class SlangsEvent {
    public final ArrayList<Slang> slangs;

    public SlangsEvent(ArrayList<Slang> slangs) {
        this.slangs = slangs;
    }
}
