package evmenix.com.evmenix.model;

import android.os.Parcel;
import android.os.Parcelable;

import hc.a_2;
import hc.c_2;

import java.util.ArrayList;
import java.util.List;

public class ForwardMessage implements Parcelable {

    public ForwardMessage() {
    }


    /**
     * readList appends into an existing list, so a new ArrayList is created first. The copy's
     * recieverId is that new list, not the writer's instance.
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

    @a_2
    @c_2("recieverId")
    private List<Integer> recieverId = null;
    @a_2
    @c_2("messageId")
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the list first and messageId second, matching the read order in the parcel
        // constructor.
        dest.writeList(recieverId);
        dest.writeValue(messageId);
    }
}
