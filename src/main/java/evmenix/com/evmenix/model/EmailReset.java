/*
 * Holds a token and a password under the JSON keys token and password, and parcels them as two
 * values, token first.
 */
package evmenix.com.evmenix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmailReset implements Parcelable {

    public EmailReset() {
    }

    @Expose
    @SerializedName("token")
    private String token;
    @Expose
    @SerializedName("password")
    private String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Reads token and then password, matching writeToParcel; reversing either side would silently
     * swap the two strings.
     */
    protected EmailReset(Parcel in) {
        token = (String) in.readValue(String.class.getClassLoader());
        password = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Parcelable factory that delegates to the protected Parcel constructor.
     */
    public static final Creator<EmailReset> CREATOR = new Creator<EmailReset>() {
        @Override
        public EmailReset createFromParcel(Parcel in) {
            return new EmailReset(in);
        }

        @Override
        public EmailReset[] newArray(int size) {
            return new EmailReset[size];
        }
    };

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes token before password, the order the Parcel constructor expects.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(token);
        dest.writeValue(password);
    }
}
