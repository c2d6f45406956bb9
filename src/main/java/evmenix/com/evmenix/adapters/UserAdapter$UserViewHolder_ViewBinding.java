package evmenix.com.evmenix.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import binding.ViewClickListener;
import binding.ButterKnifeUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import evmenix.com.evmenix.R;

/**
 * Binds a UserViewHolder: finds each field's view by id in the row and wires three click handlers,
 * on ivIcon, btnUndo and rlItemCard.
 */
public class UserAdapter$UserViewHolder_ViewBinding implements Unbinder {
  private UserAdapter.UserViewHolder target;

  private View ivIconView;

  private View btnUndoView;

  private View rlItemCardView;

  public UserAdapter$UserViewHolder_ViewBinding(final UserAdapter.UserViewHolder target,
      View source) {
    this.target = target;

    target.ivAvatar = ButterKnifeUtils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    target.tvUserName = ButterKnifeUtils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvSpeaks = ButterKnifeUtils.findRequiredViewAsType(source, R.id.tvSpeaks, "field 'tvSpeaks'", TextView.class);
    target.tvLocation = ButterKnifeUtils.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation'", TextView.class);
    target.ivLocation = ButterKnifeUtils.findRequiredViewAsType(source, R.id.ivLocation, "field 'ivLocation'", ImageView.class);
    target.tvDistance = ButterKnifeUtils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
    View view;
    // ivIcon is both a field and a click target, so it is found once, then cast for the field and
    // given the listener.
    view = ButterKnifeUtils.findRequiredView(source, R.id.ivIcon, "field 'ivIcon' and method 'onIconClick'");
    target.ivIcon = ButterKnifeUtils.castView(view, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    ivIconView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIconClick();
      }
    });
    target.civUserFlag = ButterKnifeUtils.findRequiredViewAsType(source, R.id.civUserFlag, "field 'civUserFlag'", CircleImageView.class);
    target.civUserOnline = ButterKnifeUtils.findRequiredViewAsType(source, R.id.civUserOnline, "field 'civUserOnline'", CircleImageView.class);
    target.rlUndo = ButterKnifeUtils.findRequiredViewAsType(source, R.id.rlUndo, "field 'rlUndo'", RelativeLayout.class);
    // btnUndo carries the click, while rlUndo is bound separately and only has its visibility
    // switched.
    view = ButterKnifeUtils.findRequiredView(source, R.id.btnUndo, "field 'btnUndo' and method 'onUndoClick'");
    target.btnUndo = ButterKnifeUtils.castView(view, R.id.btnUndo, "field 'btnUndo'", RelativeLayout.class);
    btnUndoView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUndoClick();
      }
    });
    target.ivStatus = ButterKnifeUtils.findRequiredViewAsType(source, R.id.ivStatus, "field 'ivStatus'", ImageView.class);
    target.pbLoadMore = ButterKnifeUtils.findRequiredViewAsType(source, R.id.pbLoadMore, "field 'pbLoadMore'", ProgressBar.class);
    // rlItemCard has no field on the holder; it only serves as the click target for the whole
    // card.
    view = ButterKnifeUtils.findRequiredView(source, R.id.rlItemCard, "method 'onUserClick'");
    rlItemCardView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserClick();
      }
    });
  }
}
