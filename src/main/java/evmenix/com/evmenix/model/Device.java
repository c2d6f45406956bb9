/*
 * Holds device details mapped by Gson: token, OS version, model, type, app version and a unique
 * phone id, filled in through setters. All six are parceled as values in a fixed order, and the
 * Parcel constructor reads them back in that order. Only model, token and type have getters; the
 * other fields leave the object only through serialization or the parcel.
 */
package evmenix.com.evmenix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Device implements Parcelable {

    /**
     * Every field starts null until a setter or Gson assigns it.
     */
    public Device() {
    }

    @Expose
    @SerializedName("token")
    private String token;
    @Expose
    @SerializedName("osVersion")
    private String osVersion;
    @Expose
    @SerializedName("model")
    private String model;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("appVersion")
    private String appVersion;

    /**
     * Besides Gson and the parcel, this is the only way to set the phone id, and the class has no
     * getter for it.
     */
    public void setUniquePhoneId(String uniquePhoneId) {
        this.uniquePhoneId = uniquePhoneId;
    }

    @Expose
    @SerializedName("uniquePhoneId")
    private String uniquePhoneId;

    /**
     * Reads the six strings in writeToParcel's order. writeValue records nulls, so unset fields
     * come back as null.
     */
    protected Device(Parcel in) {
        token = (String) in.readValue(String.class.getClassLoader());
        osVersion = (String) in.readValue(String.class.getClassLoader());
        model = (String) in.readValue(String.class.getClassLoader());
        type = (String) in.readValue(String.class.getClassLoader());
        appVersion = (String) in.readValue(String.class.getClassLoader());
        uniquePhoneId = (String) in.readValue(String.class.getClassLoader());
    }

    public String getModel() {
        return model;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order and the Parcel constructor's must match; a field inserted in only one place would
     * shift every later string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(token);
        dest.writeValue(osVersion);
        dest.writeValue(model);
        dest.writeValue(type);
        dest.writeValue(appVersion);
        dest.writeValue(uniquePhoneId);
    }

    @SuppressWarnings("unused")
    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel in) {
            return new Device(in);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };
}
