package events;

import evmenix.com.evmenix.model.FunFacts;

/**
 * Fun facts of a language (facts/get), null on failure.
 */
public class FunFactsEvent {
    public final FunFacts funFacts;

    public FunFactsEvent(FunFacts funFacts) {
        this.funFacts = funFacts;
    }
}
