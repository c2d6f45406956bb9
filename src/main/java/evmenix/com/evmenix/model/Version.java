package evmenix.com.evmenix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * App version codes from versions: builds below androidMandatory must update, builds below
 * androidOptional are offered the update.
 */
public class Version {
    @Expose
    @SerializedName("androidMandatory")
    private Integer androidMandatory = 0;
    @Expose
    @SerializedName("androidOptional")
    private Integer androidOptional = 0;

    public Integer getAndroidMandatory() {
        return androidMandatory;
    }

    public Integer getAndroidOptional() {
        return androidOptional;
    }
}
