/*
 * Pairs a list of receiver ids with one link string as a request body, its fields serialised by
 * Gson under the annotated keys.
 */
package evmenix.com.evmenix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of conversation/link/share: a shared link sent as a message to each receiver.
 */
public class LinkShare {
    @Expose
    @SerializedName("recieverId")
    private List<Integer> recieverId = null;
    @Expose
    @SerializedName("link")
    private String link;

    public LinkShare() {
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show in the body.
     */
    public LinkShare(List<Integer> recieverId, String link) {
        this.recieverId = recieverId;
        this.link = link;
    }

    public List<Integer> getRecieverId() {
        return recieverId;
    }

    public String getLink() {
        return link;
    }
}
