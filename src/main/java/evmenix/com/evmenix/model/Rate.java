package evmenix.com.evmenix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of rate/add: the stars given to the app (1 to 5) and an optional comment.
 */
public class Rate {
    @Expose
    @SerializedName("rate")
    private Integer rate = 0;
    @Expose
    @SerializedName("comment")
    private String comment;

    public Integer getRate() {
        return rate;
    }

    public void setRate(Integer rate) {
        this.rate = rate;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
