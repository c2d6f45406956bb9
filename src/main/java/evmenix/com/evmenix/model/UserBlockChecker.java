/*
 * Holds the blocked flag and accompanying message returned as JSON and read by Gson, and lets the
 * pair travel through a Parcel. writeToParcel and the Parcel constructor handle blocked first and
 * then message, and CREATOR rebuilds instances from that two-value layout.
 */
package evmenix.com.evmenix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserBlockChecker implements Parcelable {
    @Expose
    @SerializedName("blocked")
    private Boolean blocked;
    @Expose
    @SerializedName("message")
    private String message;

    public Boolean getBlocked() {
        return blocked;
    }

    public void setBlocked(Boolean blocked) {
        this.blocked = blocked;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(blocked);
        dest.writeValue(message);
    }

    public UserBlockChecker() {
    }

    protected UserBlockChecker(Parcel in) {
        this.blocked = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.message = (String) in.readValue(String.class.getClassLoader());
    }

    public static final Creator<UserBlockChecker> CREATOR = new Creator<UserBlockChecker>() {
        @Override
        public UserBlockChecker createFromParcel(Parcel source) {
            return new UserBlockChecker(source);
        }

        @Override
        public UserBlockChecker[] newArray(int size) {
            return new UserBlockChecker[size];
        }
    };
}
