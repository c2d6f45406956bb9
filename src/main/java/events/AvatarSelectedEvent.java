package events;

import android.net.Uri;

/**
 * A picked and cropped avatar image, or null when picking or cropping failed.
 */
public class AvatarSelectedEvent {
    public final Uri uri;

    public AvatarSelectedEvent(Uri uri) {
        this.uri = uri;
    }
}
