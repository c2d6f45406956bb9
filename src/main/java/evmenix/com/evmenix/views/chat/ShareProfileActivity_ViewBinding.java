/*
 * Connects ShareProfileActivity's annotated fields to the views of its layout and routes
 * share-button clicks to share(). The one-argument constructor binds against the activity's decor
 * view. The two-argument constructor looks up each view by id and fails if one is missing or has
 * the wrong type. unbind() reverses this once, nulling the fields and removing the click listener.
 */
package evmenix.com.evmenix.views.chat;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import evmenix.com.evmenix.R;

public class ShareProfileActivity_ViewBinding implements Unbinder {
  private ShareProfileActivity target;

  /**
   * Kept so unbind() can detach the listener after the activity's btnShare field has been nulled.
   */
  private View shareButtonView;

  public ShareProfileActivity_ViewBinding(ShareProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShareProfileActivity_ViewBinding(final ShareProfileActivity target, View source) {
    this.target = target;

    View view;
    target.ivBackIcon = Utils.findRequiredViewAsType(source, R.id.ivBackIcon, "field 'ivBackIcon'", ImageView.class);
    target.tbInfoBar = Utils.findRequiredViewAsType(source, R.id.tbInfoBar, "field 'tbInfoBar'", Toolbar.class);
    target.rvFriends = Utils.findRequiredViewAsType(source, R.id.rvFriends, "field 'rvFriends'", RecyclerView.class);
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.etUsername, "field 'etUsername'", EditText.class);
    // The description names both the field and the method, so a missing view reports both uses.
    view = Utils.findRequiredView(source, R.id.btnShare, "field 'btnShare' and method 'share'");
    target.btnShare = Utils.castView(view, R.id.btnShare, "field 'btnShare'", Button.class);
    shareButtonView = view;
    // A debouncing listener drops rapid repeat taps, so one quick double tap does not call share()
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.share();
      }
    });
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ShareProfileActivity target = this.target;
    // A second unbind() throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBackIcon = null;
    target.tbInfoBar = null;
    target.rvFriends = null;
    target.etUsername = null;
    target.btnShare = null;
    target.swipeRefreshLayout = null;

    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
  }
}
