package events;

import java.util.ArrayList;

import evmenix.com.evmenix.model.Verb;

/**
 * Verbs of a language, null on failure.
 */
public class VerbsEvent {
    public final ArrayList<Verb> verbs;

    public VerbsEvent(ArrayList<Verb> verbs) {
        this.verbs = verbs;
    }
}
