/*
 * Wraps one Gson-mapped list of Language entries; it starts empty, so a new instance serializes as
 * an empty array.
 */
package evmenix.com.evmenix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Body of user/language/desire/set: the languages the user wants to learn.
 */
public class Languages {

    @Expose
    @SerializedName("languages")
    private ArrayList<Language> languages = new ArrayList<>();

    public ArrayList<Language> getLanguages() {
        return languages;
    }

    public void setLanguages(ArrayList<Language> languages) {
        // Keeps the given list itself, not a copy.
        this.languages = languages;
    }
}
