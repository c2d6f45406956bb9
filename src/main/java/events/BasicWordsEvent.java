package events;

import java.util.ArrayList;

import evmenix.com.evmenix.model.BasicWord;

/**
 * Basic words of a language (languageFacts/get), null on failure.
 */
public class BasicWordsEvent {
    public final ArrayList<BasicWord> basicWords;

    public BasicWordsEvent(ArrayList<BasicWord> basicWords) {
        this.basicWords = basicWords;
    }
}
