package events;

import java.util.ArrayList;

import evmenix.com.evmenix.model.Language;

/**
 * Reply to saving the spoken languages (lang/set): the saved languages.
 */
public class SetLangsEvent {
    public final ArrayList<Language> langs;

    public SetLangsEvent(ArrayList<Language> langs) {
        this.langs = langs;
    }
}
