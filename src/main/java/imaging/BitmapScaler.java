package imaging;

import android.graphics.Bitmap;

/**
 * Shrinks pictures before upload.
 */
public class BitmapScaler {

    private BitmapScaler() {
    }

    /**
     * The bitmap scaled, aspect kept, so it has at most maxPixels pixels (921600 is 1280x720).
     * A bitmap already within the limit is returned as it is.
     */
    public static Bitmap scaleDown(Bitmap bitmap, int maxPixels) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        long pixels = (long) width * height;
        if (pixels <= maxPixels) {
            return bitmap;
        }
        double ratio = Math.sqrt((double) maxPixels / pixels);
        int newWidth = Math.max(1, (int) (width * ratio));
        int newHeight = Math.max(1, (int) (height * ratio));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }
}
