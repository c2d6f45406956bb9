package events;

import android.net.Uri;

/**
 * Result of an image crop finished in MainActivity, null when cropping failed.
 */
public class CropResultEvent {
    public final Uri uri;

    public CropResultEvent(Uri uri) {
        this.uri = uri;
    }
}
