/*
 * Holds one photo record that Gson fills from the backend's id, fullUrl and position fields.
 * Because it is Parcelable, it can be passed through Android intents and bundles. The parcel
 * constructor and writeToParcel have to stay mirrored.
 */
package evmenix.com.evmenix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One of a user's photos: its full-size URL and its slot (1 is the main avatar, 2 to 5 the
 * others). Parcel order is id, fullUrl, position.
 */
public class Image implements Parcelable {

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("fullUrl")
    private String fullUrl;
    @Expose
    @SerializedName("position")
    private Integer position;

    /**
     * Gson needs a no-argument constructor; all fields stay null until they are deserialized.
     */
    public Image() {
    }

    protected Image(Parcel in) {
        // readValue returns null for a null that was written, so an absent position or id comes
        // back as null rather than 0.
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        fullUrl = (String) in.readValue(String.class.getClassLoader());
        position = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public String getFullUrl() {
        return fullUrl;
    }

    /**
     * May be null, so callers that compare it as an int need a null check first.
     */
    public Integer getPosition() {
        return position;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, which lets null Integers and Strings survive
        // the round trip.
        dest.writeValue(id);
        dest.writeValue(fullUrl);
        dest.writeValue(position);
    }

    /**
     * Android looks up this static field by name to rebuild Image objects and arrays from a
     * parcel.
     */
    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
