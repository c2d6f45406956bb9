/*
 * Connects a LinkRequestsAdapter.LinkRequestsViewHolder to the views of its row. The constructor
 * fills the holder's view fields by id and puts a debounced click listener on the rlItem
 * container, which calls onLinkRequestUserClick. The container is kept only in this class, not in
 * the holder, so unbind can detach its listener after it clears the holder's fields. unbind may
 * run only once per binding.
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

public class LinkRequestsAdapter$LinkRequestsViewHolder_ViewBinding implements Unbinder {
  private LinkRequestsAdapter.LinkRequestsViewHolder target;

  private View viewRlItem;

  public LinkRequestsAdapter$LinkRequestsViewHolder_ViewBinding(
      final LinkRequestsAdapter.LinkRequestsViewHolder target, View source) {
    this.target = target;

    // Required lookups fail with an error naming the field if the inflated layout lacks the id,
    // whichever of the adapter's three row layouts it is.
    target.rlImageCard = Utils.findRequiredViewAsType(source, R.id.rlImageCard, "field 'rlImageCard'", RelativeLayout.class);
    target.tvNumOfMsg = Utils.findRequiredViewAsType(source, R.id.tvNumOfMsg, "field 'tvNumOfMsg'", TextView.class);
    target.ivMainImage = Utils.findRequiredViewAsType(source, R.id.ivMainImage, "field 'ivMainImage'", ImageView.class);
    target.civFlag = Utils.findRequiredViewAsType(source, R.id.civFlag, "field 'civFlag'", CircleImageView.class);
    target.civUserOnline = Utils.findRequiredViewAsType(source, R.id.civUserOnline, "field 'civUserOnline'", CircleImageView.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.ivStatus, "field 'ivStatus'", ImageView.class);
    target.pbLoadMore = Utils.findRequiredViewAsType(source, R.id.pbLoadMore, "field 'pbLoadMore'", ProgressBar.class);
    // tvMessage and tvUsername are optional lookups, not the required ones used above. The adapter writes them
    // only for view types 0 and 2.
    target.tvMessage = Utils.findOptionalViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    target.tvUsername = Utils.findOptionalViewAsType(source, R.id.tvUsername, "field 'tvUsername'", TextView.class);
    View view;
    // The item container is looked up only for its click handler; no holder field receives it.
    view = Utils.findRequiredView(source, R.id.rlItem, "method 'onLinkRequestUserClick'");
    viewRlItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinkRequestUserClick();
      }
    });
  }

  @Override
  public void unbind() {
    LinkRequestsAdapter.LinkRequestsViewHolder target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlImageCard = null;
    target.tvNumOfMsg = null;
    target.ivMainImage = null;
    target.civFlag = null;
    target.civUserOnline = null;
    target.ivStatus = null;
    target.pbLoadMore = null;
    target.tvMessage = null;
    target.tvUsername = null;

    // Removing the listener drops the anonymous listener's reference to the holder.
    viewRlItem.setOnClickListener(null);
    viewRlItem = null;
  }
}
