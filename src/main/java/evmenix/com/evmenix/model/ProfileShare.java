/*
 * Request body that pairs one profileId with a list of recipient ids under the keys shown. It can
 * also pass through a Parcel, where the list is written first and profileId second.
 */
package evmenix.com.evmenix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ProfileShare implements Parcelable {
    /**
     * Null until set; Gson omits null fields by default, so this key is missing from the JSON
     * unless a list is given or the Gson in use serialises nulls.
     */
    @Expose
    @SerializedName("recieverId")
    private  List<Integer> recieverId = null;
    @Expose
    @SerializedName("profileId")
    private Integer profileId;

    public ProfileShare(){}

    public ProfileShare(List<Integer> recieverId, Integer profileId) {
        this.recieverId = recieverId;
        this.profileId = profileId;
    }

    protected ProfileShare(Parcel in) {
        // A fresh list is created for readList to fill, so a null list written by writeToParcel
        // comes back as an empty list, not null.
        recieverId = new ArrayList<>();
        in.readList(recieverId, Integer.class.getClassLoader());
        profileId = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ProfileShare> CREATOR = new Parcelable.Creator<ProfileShare>() {
        @Override
        public ProfileShare createFromParcel(Parcel in) {
            return new ProfileShare(in);
        }

        @Override
        public ProfileShare[] newArray(int size) {
            return new ProfileShare[size];
        }
    };

    public Integer getProfileId() {
        return profileId;
    }

    public List<Integer> getRecieverId() {
        return recieverId;
    }

    public void setProfileId(Integer profileId) {
        this.profileId = profileId;
    }

    public void setRecieverId(List<Integer> recieverId) {
        this.recieverId = recieverId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(recieverId);
        dest.writeValue(profileId);
    }
}
