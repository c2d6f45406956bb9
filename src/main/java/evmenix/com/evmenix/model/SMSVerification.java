/*
 * Gson and Parcel model for a phone verification exchange, holding the phone number, a
 * verification id, a seconds count, the code and an existence flag. Android rebuilds it from a
 * Parcel through CREATOR, and the constructor reads the five values in exactly the order
 * writeToParcel writes them.
 */
package evmenix.com.evmenix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SMSVerification implements Parcelable {

    @Expose
    @SerializedName("phone")
    private String phone;
    @Expose
    @SerializedName("verificationId")
    private Integer verificationId;
    @Expose
    @SerializedName("secondsLeft")
    private Integer secondsLeft;
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("isExists")
    private Boolean isExists;

    public String getCode() {
        return code;
    }

    /**
     * Named getIsExists to match the field; Gson maps JSON through field names, so accessor names
     * do not affect the JSON.
     */
    public Boolean getIsExists() {
        return isExists;
    }

    public String getPhone() {
        return phone;
    }

    public Integer getSecondsLeft() {
        return secondsLeft;
    }

    public Integer getVerificationId() {
        return verificationId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setIsExists(Boolean isExists) {
        this.isExists = isExists;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSecondsLeft(Integer secondsLeft) {
        this.secondsLeft = secondsLeft;
    }

    public void setVerificationId(Integer verificationId) {
        this.verificationId = verificationId;
    }


    /**
     * Gson uses this no-arg constructor, and every field starts as null.
     */
    public SMSVerification(){}

    /**
     * readValue carries no field names, so changing the order on either side shifts values into
     * the wrong fields and makes the casts fail.
     */
    protected SMSVerification(Parcel in) {
        phone = (String) in.readValue(String.class.getClassLoader());
        verificationId = (Integer) in.readValue(Integer.class.getClassLoader());
        secondsLeft = (Integer) in.readValue(Integer.class.getClassLoader());
        code = (String) in.readValue(String.class.getClassLoader());
        isExists = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(phone);
        dest.writeValue(verificationId);
        dest.writeValue(secondsLeft);
        dest.writeValue(code);
        dest.writeValue(isExists);
    }

    /**
     * Static CREATOR that Android looks up by name to unparcel SMSVerification objects and arrays.
     */
    public static final Parcelable.Creator<SMSVerification> CREATOR = new Parcelable.Creator<SMSVerification>() {
        @Override
        public SMSVerification createFromParcel(Parcel in) {
            return new SMSVerification(in);
        }

        @Override
        public SMSVerification[] newArray(int size) {
            return new SMSVerification[size];
        }
    };
}
