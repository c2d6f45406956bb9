/*
 * Wires BlockedUserActivity's view fields and its three click handlers to the inflated layout, and
 * undoes all of it on unbind. The one-argument constructor binds against the window's decor view,
 * so it must run after setContentView. The click listeners are DebouncingOnClickListener
 * instances, which drop a click that follows too closely on another. The clicked views are kept in
 * fields so that unbind can detach them.
 */
package evmenix.com.evmenix.views.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import evmenix.com.evmenix.R;

public class BlockedUserActivity_ViewBinding implements Unbinder {
  private BlockedUserActivity target;

  /**
   * Kept only so unbind can remove the listener set on it.
   */
  private View searchCloseView;

  private View searchView;

  private View backView;

  public BlockedUserActivity_ViewBinding(BlockedUserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BlockedUserActivity_ViewBinding(BlockedUserActivity target, View source) {
    this.target = target;
    View view;
    target.rvBlockedUsers = Utils.findRequiredViewAsType(source, R.id.rvBlockedUsers, "field 'rvBlockedUsers'", RecyclerView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    // The description names both the field and the method, and findRequiredView reports it when
    // the id is absent.
    view = Utils.findRequiredView(source, R.id.ivSearchClose, "field 'ivSearchClose' and method 'onSearchClear'");
    target.ivSearchClose = Utils.castView(view, R.id.ivSearchClose, "field 'ivSearchClose'", ImageView.class);
    searchCloseView = view;
    searchCloseView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchClear();
      }
    });
    target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rlSearch, "field 'rlSearch'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ivSearch, "field 'ivSearch' and method 'onSearchBlocked'");
    target.ivSearch = Utils.castView(view, R.id.ivSearch, "field 'ivSearch'", ImageView.class);
    searchView = view;
    searchView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchBlocked();
      }
    });
    // ivBack has no field in the activity; it is looked up only to attach onBack.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onBack'");
    backView = view;
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
  }

  @Override
  public void unbind() {
    BlockedUserActivity target = this.target;
    // Clearing target before the fields means a repeated unbind throws instead of touching the
    // activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvBlockedUsers = null;
    target.etSearch = null;
    target.swipeRefresh = null;
    target.ivSearchClose = null;
    target.rlSearch = null;
    target.ivSearch = null;

    // Detaching the listeners drops the references from these views back to the activity.
    searchCloseView.setOnClickListener(null);
    searchCloseView = null;

    searchView.setOnClickListener(null);
    searchView = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
