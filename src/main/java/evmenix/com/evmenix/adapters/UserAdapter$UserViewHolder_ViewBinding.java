/*
 * Binds a user row's views into the holder's fields, using ButterKnife's lookup helpers, and wires
 * clicks on the icon, the undo button and the whole card to the holder's click methods. The
 * constructor does all the binding. unbind is the one call that undoes it: it nulls the holder's
 * fields and removes the three click listeners, and it may run only once per binding.
 */
package evmenix.com.evmenix.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import evmenix.com.evmenix.R;

public class UserAdapter$UserViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields were set. It is null after unbind, and unbind checks for that to
   * refuse a second call.
   */
  private UserAdapter.UserViewHolder target;

  /**
   * Each clickable view is kept here so unbind can detach its listener, even for views that have
   * no field in the holder.
   */
  private View ivIconView;

  private View btnUndoView;

  private View rlItemCardView;

  public UserAdapter$UserViewHolder_ViewBinding(final UserAdapter.UserViewHolder target,
      View source) {
    this.target = target;

    // ButterKnife's required lookups throw if the id is missing from the row layout or has the
    // wrong type, so a layout change fails at holder creation rather than at bind time.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvSpeaks = Utils.findRequiredViewAsType(source, R.id.tvSpeaks, "field 'tvSpeaks'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation'", TextView.class);
    target.ivLocation = Utils.findRequiredViewAsType(source, R.id.ivLocation, "field 'ivLocation'", ImageView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
    View view;
    // The view is looked up once and then cast, because this view both fills a field and gets a
    // click listener.
    view = Utils.findRequiredView(source, R.id.ivIcon, "field 'ivIcon' and method 'onIconClick'");
    target.ivIcon = Utils.castView(view, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    ivIconView = view;
    // The debouncing listener forwards each accepted click to the holder's method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIconClick();
      }
    });
    target.civUserFlag = Utils.findRequiredViewAsType(source, R.id.civUserFlag, "field 'civUserFlag'", CircleImageView.class);
    target.civUserOnline = Utils.findRequiredViewAsType(source, R.id.civUserOnline, "field 'civUserOnline'", CircleImageView.class);
    target.rlUndo = Utils.findRequiredViewAsType(source, R.id.rlUndo, "field 'rlUndo'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btnUndo, "field 'btnUndo' and method 'onUndoClick'");
    target.btnUndo = Utils.castView(view, R.id.btnUndo, "field 'btnUndo'", RelativeLayout.class);
    btnUndoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUndoClick();
      }
    });
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.ivStatus, "field 'ivStatus'", ImageView.class);
    target.pbLoadMore = Utils.findRequiredViewAsType(source, R.id.pbLoadMore, "field 'pbLoadMore'", ProgressBar.class);
    // The card only needs a click binding and has no field in the holder, so this local reference
    // is all that is kept.
    view = Utils.findRequiredView(source, R.id.rlItemCard, "method 'onUserClick'");
    rlItemCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserClick();
      }
    });
  }

  @Override
  public void unbind() {
    UserAdapter.UserViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvUserName = null;
    target.tvSpeaks = null;
    target.tvLocation = null;
    target.ivLocation = null;
    target.tvDistance = null;
    target.ivIcon = null;
    target.civUserFlag = null;
    target.civUserOnline = null;
    target.rlUndo = null;
    target.btnUndo = null;
    target.ivStatus = null;
    target.pbLoadMore = null;

    // Listeners are removed so the views stop holding the anonymous classes, which capture the
    // holder.
    ivIconView.setOnClickListener(null);
    ivIconView = null;

    btnUndoView.setOnClickListener(null);
    btnUndoView = null;

    rlItemCardView.setOnClickListener(null);
    rlItemCardView = null;
  }
}
