package events;

import java.util.ArrayList;

import dto.UploadResponse;

/**
 * Reply to uploading the images shared from the gallery (conversation/image/upload/multiple):
 * where each uploaded image now lives, null on failure.
 */
public class ImagesUploadedEvent {
    public final ArrayList<UploadResponse> uploads;

    public ImagesUploadedEvent(ArrayList<UploadResponse> uploads) {
        this.uploads = uploads;
    }
}
