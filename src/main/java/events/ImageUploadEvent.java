package events;

import dto.UploadResponse;

/**
 * Reply to a profile image upload (user/avatar/upload): the uploaded image, or null with
 * the server's text when it gave one.
 */
public class ImageUploadEvent {
    public final UploadResponse avatar;
    public final String errorMessage;

    public ImageUploadEvent(UploadResponse avatar, String errorMessage) {
        this.avatar = avatar;
        this.errorMessage = errorMessage;
    }
}
