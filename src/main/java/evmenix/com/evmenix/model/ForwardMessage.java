/*
 * Carries a message id and a list of receiver ids under the JSON keys messageId and recieverId. It
 * has setters but no getters, so its values leave the object only through Gson or a Parcel.
 */
package evmenix.com.evmenix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ForwardMessage implements Parcelable {

    public ForwardMessage() {
    }


    /**
     * Fills a fresh ArrayList because readList adds to the list it is given. A list written as
     * null arrives here as an empty list, not null.
     */
    protected ForwardMessage(Parcel in) {
        recieverId = new ArrayList<>();
        in.readList(recieverId, Integer.class.getClassLoader());
        messageId = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<ForwardMessage> CREATOR = new Creator<ForwardMessage>() {
        @Override
        public ForwardMessage createFromParcel(Parcel in) {
            return new ForwardMessage(in);
        }

        @Override
        public ForwardMessage[] newArray(int size) {
            return new ForwardMessage[size];
        }
    };

    /**
     * Null until setRecieverId is called or Gson fills it.
     */
    @Expose
    @SerializedName("recieverId")
    private List<Integer> recieverId = null;
    @Expose
    @SerializedName("messageId")
    private Integer messageId;

    public void setMessageId(Integer messageId) {
        this.messageId = messageId;
    }

    public void setRecieverId(List<Integer> recieverId) {
        this.recieverId = recieverId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the list first and then the message id, the order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(recieverId);
        dest.writeValue(messageId);
    }
}
