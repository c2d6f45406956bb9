package evmenix.com.evmenix.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import c2.b_2;
import c2.c_2;

import de.hdodenhof.circleimageview.CircleImageView;

import evmenix.com.evmenix.R;

/**
 * Fills LinkRequestsViewHolder from whichever of the three layouts was inflated, and sends rlItem
 * clicks to the holder. It can be unbound only once.
 */
public class LinkRequestsAdapter$LinkRequestsViewHolder_ViewBinding implements Unbinder {
  private LinkRequestsAdapter.LinkRequestsViewHolder target;

  private View viewRlItem;

  public LinkRequestsAdapter$LinkRequestsViewHolder_ViewBinding(
      final LinkRequestsAdapter.LinkRequestsViewHolder target, View source) {
    this.target = target;

    target.rlImageCard = c_2.d(source, R.id.rlImageCard, "field 'rlImageCard'", RelativeLayout.class);
    target.tvNumOfMsg = c_2.d(source, R.id.tvNumOfMsg, "field 'tvNumOfMsg'", TextView.class);
    target.ivMainImage = c_2.d(source, R.id.ivMainImage, "field 'ivMainImage'", ImageView.class);
    target.civFlag = c_2.d(source, R.id.civFlag, "field 'civFlag'", CircleImageView.class);
    target.civUserOnline = c_2.d(source, R.id.civUserOnline, "field 'civUserOnline'", CircleImageView.class);
    target.ivStatus = c_2.d(source, R.id.ivStatus, "field 'ivStatus'", ImageView.class);
    target.pbLoadMore = c_2.d(source, R.id.pbLoadMore, "field 'pbLoadMore'", ProgressBar.class);
    // tvMessage and tvUsername go through c_2.b, not the c_2.d used above. The adapter writes them
    // only for view types 0 and 2.
    target.tvMessage = c_2.b(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    target.tvUsername = c_2.b(source, R.id.tvUsername, "field 'tvUsername'", TextView.class);
    View view;
    // rlItem has no holder field; its view is kept here only so unbind can remove the listener.
    view = c_2.c(source, R.id.rlItem, "method 'onLinkRequestUserClick'");
    viewRlItem = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void c(View p0) {
        target.onLinkRequestUserClick();
      }
    });
  }

  @Override
  public void unbind() {
    LinkRequestsAdapter.LinkRequestsViewHolder target = this.target;
    // A second unbind throws rather than clearing already-null fields again.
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

    viewRlItem.setOnClickListener(null);
    viewRlItem = null;
  }
}
