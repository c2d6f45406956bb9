/*
 * Wraps a list of fact strings under the JSON key facts and parcels it as a single list. Its only
 * constructor reads from a Parcel.
 */
package evmenix.com.evmenix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FunFacts implements Parcelable {


    /**
     * Reads into a new ArrayList because readList adds to the list it is given. A null list
     * written by writeToParcel comes back as an empty list.
     */
    protected FunFacts(Parcel in) {
        facts = new ArrayList<>();
        in.readList(facts, String.class.getClassLoader());
    }

    public static final Creator<FunFacts> CREATOR = new Creator<FunFacts>() {
        @Override
        public FunFacts createFromParcel(Parcel in) {
            return new FunFacts(in);
        }

        @Override
        public FunFacts[] newArray(int size) {
            return new FunFacts[size];
        }
    };

    public List<String> getFacts() {
        return facts;
    }

    public void setFacts(List<String> facts) {
        this.facts = facts;
    }

    /**
     * Null until setFacts is called or Gson fills it.
     */
    @Expose
    @SerializedName("facts")
    private List<String> facts = null;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(facts);
    }
}
