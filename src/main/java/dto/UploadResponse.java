package dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the upload calls (user/avatar/upload, message/image/upload, message/audio/upload,
 * conversation/image/upload/multiple): where the uploaded file now lives.
 */
public class UploadResponse {
    @Expose
    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
