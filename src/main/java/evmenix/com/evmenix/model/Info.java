/*
 * Holds the five text strings for a payment banner and a payment dialog. Gson fills the public
 * fields from JSON keys of the same names. Android passes the object between components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the fields in the same order,
 * because a Parcel is read back strictly in sequence.
 */
package evmenix.com.evmenix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Info implements Parcelable {

    @Expose
    @SerializedName("paymentBannerTitle")
    public String paymentBannerTitle;

    @Expose
    @SerializedName("paymentBannerDescription")
    public String paymentBannerDescription;

    @Expose
    @SerializedName("paymentDialogTitle")
    public String paymentDialogTitle;

    @Expose
    @SerializedName("paymentDialogDescription")
    public String paymentDialogDescription;

    @Expose
    @SerializedName("paymentDialogDiscountTitle")
    public String paymentDialogDiscountTitle;

    /**
     * Gson can use this no-argument constructor when it creates the object before setting its
     * fields from JSON.
     */
    public Info(){}

    public String getPaymentBannerDescription() {
        return paymentBannerDescription;
    }

    public String getPaymentBannerTitle() {
        return paymentBannerTitle;
    }

    public String getPaymentDialogDescription() {
        return paymentDialogDescription;
    }

    public String getPaymentDialogDiscountTitle() {
        return paymentDialogDiscountTitle;
    }

    public String getPaymentDialogTitle() {
        return paymentDialogTitle;
    }

    public void setPaymentBannerDescription(String paymentBannerDescription) {
        this.paymentBannerDescription = paymentBannerDescription;
    }

    public void setPaymentBannerTitle(String paymentBannerTitle) {
        this.paymentBannerTitle = paymentBannerTitle;
    }

    public void setPaymentDialogDescription(String paymentDialogDescription) {
        this.paymentDialogDescription = paymentDialogDescription;
    }

    public void setPaymentDialogDiscountTitle(String paymentDialogDiscountTitle) {
        this.paymentDialogDiscountTitle = paymentDialogDiscountTitle;
    }

    public void setPaymentDialogTitle(String paymentDialogTitle) {
        this.paymentDialogTitle = paymentDialogTitle;
    }

    /**
     * Android looks up this exact static field, named CREATOR, to rebuild Info objects from a
     * Parcel.
     */
    public static final Parcelable.Creator<Info> CREATOR = new Parcelable.Creator<Info>() {
        public Info createFromParcel(Parcel in) {
            return new Info(in);
        }

        // The returned array holds only nulls; the framework fills it in later.
        public Info[] newArray(int size) {
            return new Info[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, because none of the fields holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // writeString accepts null, so missing JSON values are written as null and read back as
        // null.
        dest.writeString(paymentBannerTitle);
        dest.writeString(paymentBannerDescription);
        dest.writeString(paymentDialogTitle);
        dest.writeString(paymentDialogDescription);
        dest.writeString(paymentDialogDiscountTitle);
    }

    /**
     * Every field is a String, so swapping any two reads would not fail but would quietly swap
     * their values.
     */
    public Info (Parcel data){
        paymentBannerTitle = data.readString();
        paymentBannerDescription = data.readString();
        paymentDialogTitle = data.readString();
        paymentDialogDescription = data.readString();
        paymentDialogDiscountTitle = data.readString();
    }
}
