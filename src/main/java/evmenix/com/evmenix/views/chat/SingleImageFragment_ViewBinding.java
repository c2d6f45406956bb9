/*
 * Binds the fragment's PhotoView and ProgressBar by id from the inflated view, failing if either
 * is missing. unbind() nulls both again and throws if called a second time.
 */
package evmenix.com.evmenix.views.chat;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;

import evmenix.com.evmenix.R;

public class SingleImageFragment_ViewBinding implements Unbinder {
  private SingleImageFragment target;

  /**
   * Only this two-argument form exists, because a fragment binds against the view it inflated in
   * onCreateView.
   */
  public SingleImageFragment_ViewBinding(SingleImageFragment target, View source) {
    this.target = target;

    target.photoView = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'photoView'", PhotoView.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    SingleImageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoView = null;
    target.pbLoading = null;
  }
}
