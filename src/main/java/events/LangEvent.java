package events;

import java.util.ArrayList;

import evmenix.com.evmenix.model.Language;

/**
 * All languages (lang/get), null on failure.
 */
public class LangEvent {
    public final ArrayList<Language> langs;

    public LangEvent(ArrayList<Language> langs) {
        this.langs = langs;
    }
}
