/*
 * Pairs an ImageView with a checked flag so a caller can keep an image-based checkbox's view and
 * state together. Changing the flag here never touches the view.
 */
package evmenix.com.evmenix.model;

import android.widget.ImageView;

public class CustomImageCheckbox {
    ImageView imageView;
    boolean isChecked;

    public CustomImageCheckbox(ImageView imageView, boolean isChecked) {
        this.imageView = imageView;
        this.isChecked = isChecked;
    }

    public ImageView getImageView() {
        return imageView;

    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
