package events;

import java.util.ArrayList;

import evmenix.com.evmenix.model.Language;

/**
 * Languages matching a search (lang/search), null on failure.
 */
public class LangSearchEvent {
    public final ArrayList<Language> langs;

    public LangSearchEvent(ArrayList<Language> langs) {
        this.langs = langs;
    }
}
