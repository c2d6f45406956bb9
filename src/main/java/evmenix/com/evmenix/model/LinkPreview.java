/*
 * Gson fills the four string fields from the server's JSON, and the object moves between Android
 * components as a Parcelable. Each field is written and read with writeValue and readValue, so a
 * null string is carried rather than failing. There are no setters, so the values come only from
 * JSON or from a parcel.
 */
package evmenix.com.evmenix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * What the server read from a link in a message: title, description, image and the URL itself.
 * Parcel order is title, desc, image, url.
 */
public class LinkPreview implements Parcelable {

    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("desc")
    private String desc;
    @Expose
    @SerializedName("image")
    private String image;
    @Expose
    @SerializedName("url")
    private String url;

    public LinkPreview() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; swapping two lines would
     * silently put one string into another field.
     */
    protected LinkPreview(Parcel in) {
        title = (String) in.readValue(String.class.getClassLoader());
        desc = (String) in.readValue(String.class.getClassLoader());
        image = (String) in.readValue(String.class.getClassLoader());
        url = (String) in.readValue(String.class.getClassLoader());
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(title);
        dest.writeValue(desc);
        dest.writeValue(image);
        dest.writeValue(url);
    }

    /**
     * Android finds this static field by its exact name to rebuild a LinkPreview from a parcel, so
     * renaming or removing it breaks unparceling.
     */
    public static final Creator<LinkPreview> CREATOR = new Creator<LinkPreview>() {
        @Override
        public LinkPreview createFromParcel(Parcel in) {
            return new LinkPreview(in);
        }

        @Override
        public LinkPreview[] newArray(int size) {
            return new LinkPreview[size];
        }
    };
}
