package evmenix.com.evmenix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One usage limit of the user (limit/get), such as the daily link requests or the ads. type is
 * the kind of limit that SubscriptionManager checks a plan against, remaining is what is left of
 * limit, and secondsTillLimitPass counts down to the next reset. localSet and
 * timeWhenLimitReached are kept on the device only.
 * Parcel order is type, limit, remaining, secondsTillLimitPass, localSet, timeWhenLimitReached.
 */
public class Limit implements Parcelable {

    @Expose
    @SerializedName("type")
    private Integer type;
    @Expose
    @SerializedName("limit")
    private Integer limit;
    @Expose
    @SerializedName("remaining")
    private Integer remaining = 0;
    @Expose
    @SerializedName("secondsTillLimitPass")
    private Integer secondsTillLimitPass = 0;

    /**
     * True when the countdown was started on the device rather than taken from the server.
     */
    private Boolean localSet = false;
    /**
     * Device time in milliseconds when the limit was reached, 0 while it has not been.
     */
    private Long timeWhenLimitReached = 0L;

    public Limit() {
    }

    protected Limit(Parcel in) {
        type = (Integer) in.readValue(Integer.class.getClassLoader());
        limit = (Integer) in.readValue(Integer.class.getClassLoader());
        remaining = (Integer) in.readValue(Integer.class.getClassLoader());
        secondsTillLimitPass = (Integer) in.readValue(Integer.class.getClassLoader());
        localSet = (Boolean) in.readValue(Boolean.class.getClassLoader());
        timeWhenLimitReached = (Long) in.readValue(Long.class.getClassLoader());
    }

    public Integer getType() {
        return type;
    }

    public Integer getLimit() {
        return limit;
    }

    public Integer getRemaining() {
        return remaining;
    }

    public void setRemaining(Integer remaining) {
        this.remaining = remaining;
    }

    public Integer getSecondsTillLimitPass() {
        return secondsTillLimitPass;
    }

    public void setSecondsTillLimitPass(Integer secondsTillLimitPass) {
        this.secondsTillLimitPass = secondsTillLimitPass;
    }

    public Boolean getLocalSet() {
        return localSet;
    }

    public Long getTimeWhenLimitReached() {
        return timeWhenLimitReached;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(type);
        dest.writeValue(limit);
        dest.writeValue(remaining);
        dest.writeValue(secondsTillLimitPass);
        dest.writeValue(localSet);
        dest.writeValue(timeWhenLimitReached);
    }

    public static final Creator<Limit> CREATOR = new Creator<Limit>() {
        @Override
        public Limit createFromParcel(Parcel in) {
            return new Limit(in);
        }

        @Override
        public Limit[] newArray(int size) {
            return new Limit[size];
        }
    };
}
