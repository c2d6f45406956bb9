package evmenix.com.evmenix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of conversation/image/share: uploaded image URLs sent as messages to each receiver.
 */
public class ImageShare {
    @Expose
    @SerializedName("recieverId")
    private List<Integer> recieverId = null;
    @Expose
    @SerializedName("images")
    private List<String> images = null;

    public ImageShare() {
    }

    /**
     * Keeps the caller's lists themselves, not copies.
     */
    public ImageShare(List<Integer> recieverId, List<String> images) {
        this.recieverId = recieverId;
        this.images = images;
    }

    public List<Integer> getRecieverId() {
        return recieverId;
    }

    public List<String> getImages() {
        return images;
    }
}
