/*
 * Gson fills the id and the three strings from the server's JSON, and the object moves between
 * Android components as a Parcelable. Every field goes through writeValue and readValue, so a null
 * id or string is carried instead of failing. With no setters, the values come only from JSON or
 * from a parcel.
 */
package evmenix.com.evmenix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A verb of a language (language/{languageId}/verbs), shown as a fun facts page: the verb, its
 * translation and an audio of it. Parcel order is id, verb, translation, audio.
 */
public class Verb implements Parcelable {

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("verb")
    private String verb;
    @Expose
    @SerializedName("translation")
    private String translation;
    @Expose
    @SerializedName("audio")
    private String audio;

    public Verb() {
    }

    protected Verb(Parcel in) {
        // The field order here must match writeToParcel; a mismatch would fail the Integer cast or
        // shuffle the strings.
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        verb = (String) in.readValue(String.class.getClassLoader());
        translation = (String) in.readValue(String.class.getClassLoader());
        audio = (String) in.readValue(String.class.getClassLoader());
    }

    public Integer getId() {
        return id;
    }

    public String getVerb() {
        return verb;
    }

    public String getTranslation() {
        return translation;
    }

    public String getAudio() {
        return audio;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(verb);
        dest.writeValue(translation);
        dest.writeValue(audio);
    }

    /**
     * Android needs this exact name to recreate a Verb from a parcel; newArray supports typed
     * array unparceling.
     */
    public static final Creator<Verb> CREATOR = new Creator<Verb>() {
        @Override
        public Verb createFromParcel(Parcel in) {
            return new Verb(in);
        }

        @Override
        public Verb[] newArray(int size) {
            return new Verb[size];
        }
    };
}
