/*
 * Holds one question string and an int id under the JSON keys question and id, parceled as a
 * string followed by an int.
 */
package evmenix.com.evmenix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GuidedIceBreaker implements Parcelable {
    /**
     * Final and without a setter, so its value comes only from the Parcel constructor or from Gson
     * mapping.
     */
    @Expose
    @SerializedName("question")
    private final String question;

    /**
     * A primitive int, so an unset id reads as 0 rather than null.
     */
    @Expose
    @SerializedName("id")
    private int id;

    /**
     * Reads question and then id, mirroring the order in writeToParcel.
     */
    protected GuidedIceBreaker(Parcel in) {
        question = in.readString();
        id = in.readInt();
    }

    public static final Creator<GuidedIceBreaker> CREATOR = new Creator<GuidedIceBreaker>() {
        @Override
        public GuidedIceBreaker createFromParcel(Parcel in) {
            return new GuidedIceBreaker(in);
        }

        @Override
        public GuidedIceBreaker[] newArray(int size) {
            return new GuidedIceBreaker[size];
        }
    };

    public void setId(int id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public int getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(question);
        dest.writeInt(id);
    }
}
