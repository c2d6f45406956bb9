/*
 * Binds a BlockedUsersViewHolder's view fields to views looked up by id in its row layout, and
 * attaches two debounced click listeners that forward taps to the holder's onIconClick and
 * onUserClick. unbind reverses all of this. It can run only once, because a second call finds
 * target already null and throws.
 */
package evmenix.com.evmenix.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import evmenix.com.evmenix.R;

public class BlockedUsersAdapter$BlockedUsersViewHolder_ViewBinding implements Unbinder {
  private BlockedUsersAdapter.BlockedUsersViewHolder target;

  /**
   * Kept so unbind can later detach the click listener from the ivIcon view.
   */
  private View iconView;

  private View rowView;

  public BlockedUsersAdapter$BlockedUsersViewHolder_ViewBinding(final BlockedUsersAdapter.BlockedUsersViewHolder target,
      View source) {
    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvSpeaks = Utils.findRequiredViewAsType(source, R.id.tvSpeaks, "field 'tvSpeaks'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation'", TextView.class);
    View view;
    // One lookup serves both the ivIcon field and its click handler, so the same view reference
    // gets cast into the field and also receives the listener.
    view = Utils.findRequiredView(source, R.id.ivIcon, "field 'ivIcon' and method 'onIconClick'");
    target.ivIcon = Utils.castView(view, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    iconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIconClick();
      }
    });
    target.civUserFlag = Utils.findRequiredViewAsType(source, R.id.civUserFlag, "field 'civUserFlag'", CircleImageView.class);
    // The row container has no field in the holder; it is looked up only to attach the onUserClick
    // listener.
    view = Utils.findRequiredView(source, R.id.rlItemBlockedUser, "method 'onUserClick'");
    rowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local before nulling the field lets the clears below still reach the
    // holder.
    BlockedUsersAdapter.BlockedUsersViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvUserName = null;
    target.tvSpeaks = null;
    target.tvLocation = null;
    target.ivIcon = null;
    target.civUserFlag = null;

    iconView.setOnClickListener(null);
    iconView = null;

    rowView.setOnClickListener(null);
    rowView = null;
  }
}
