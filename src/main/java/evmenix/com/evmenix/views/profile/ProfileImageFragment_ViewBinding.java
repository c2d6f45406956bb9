/*
 * Binds the fragment's image and progress views from a given root. A tap on the image is routed
 * through a debounced listener to openImg(). unbind() clears both fields and the listener, and it
 * throws if it is called a second time.
 */
package evmenix.com.evmenix.views.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import evmenix.com.evmenix.R;

public class ProfileImageFragment_ViewBinding implements Unbinder {
  private ProfileImageFragment target;

  private View ivImageView;

  public ProfileImageFragment_ViewBinding(final ProfileImageFragment target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if the layout has no ivImage, and castView throws if that view
    // is not an ImageView.
    view = Utils.findRequiredView(source, R.id.ivImage, "field 'photoView' and method 'openImg'");
    target.photoView = Utils.castView(view, R.id.ivImage, "field 'photoView'", ImageView.class);
    ivImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.openImg();
      }
    });
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ProfileImageFragment target = this.target;
    // The null target marks a finished unbind, so calling it twice fails loudly instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoView = null;
    target.pbLoading = null;

    ivImageView.setOnClickListener(null);
    ivImageView = null;
  }
}
