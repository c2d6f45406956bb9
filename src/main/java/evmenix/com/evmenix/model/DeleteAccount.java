/*
 * Carries an account-deletion payload mapped by Gson, with a description, an id, a reason code and
 * a User, and can be passed through a Parcel. Nullable Integers are parceled behind a presence
 * byte. The Parcel constructor reads user, reason, description and id in the same order that
 * writeToParcel writes them.
 */
package evmenix.com.evmenix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeleteAccount implements Parcelable {

    public DeleteAccount() {
    }


    @Expose
    @SerializedName("description")
    String description;
    @Expose
    @SerializedName("id")
    Integer id;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getReason() {
        return reason;
    }

    public void setReason(Integer reason) {
        this.reason = reason;
    }

    @Expose
    @SerializedName("reason")
    Integer reason;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Expose
    @SerializedName("user")
    User user;



    /**
     * Each presence byte tells whether an int follows: 0 means null with nothing after it, and any
     * other value means the next int is the number.
     */
    protected DeleteAccount(Parcel in) {
        user = in.readParcelable(User.class.getClassLoader());
        if (in.readByte() == 0) {
            reason = null;
        } else {
            reason = in.readInt();
        }
        description = in.readString();
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the user as a nested Parcelable; a null user is recorded as null and read back as
        // null.
        dest.writeParcelable(user, flags);
        // Example: a null reason writes only byte 0, while reason 3 writes byte 1 and then int 3.
        // The constructor must read the same shape, or description and id would be read from the
        // wrong positions.
        if (reason == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(reason);
        }
        dest.writeString(description);
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
    }

    @SuppressWarnings("unused")
    public static final Creator<DeleteAccount> CREATOR = new Creator<DeleteAccount>() {
        @Override
        public DeleteAccount createFromParcel(Parcel in) {
            return new DeleteAccount(in);
        }

        @Override
        public DeleteAccount[] newArray(int size) {
            return new DeleteAccount[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
