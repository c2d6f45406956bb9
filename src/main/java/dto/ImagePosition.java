package dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of user/avatar/add: puts an uploaded image (its URL) into a photo slot, 1 being the main
 * avatar.
 */
public class ImagePosition {
    @Expose
    @SerializedName("url")
    private String url;
    @Expose
    @SerializedName("position")
    private Integer position;

    public ImagePosition(String url, Integer position) {
        this.url = url;
        this.position = position;
    }

    public String getUrl() {
        return url;
    }

    public Integer getPosition() {
        return position;
    }
}
