package dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of track/history: which screen or button the user opened, by its number.
 */
public class TrackEvent {
    @Expose
    @SerializedName("type")
    private Integer type;

    public TrackEvent(Integer type) {
        this.type = type;
    }

    public Integer getType() {
        return type;
    }
}
