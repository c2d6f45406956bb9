/*
 * Looks up every view the message row's holder uses, stores each one in the holder's fields, and
 * routes taps and long presses on six of them to the holder's handler methods. The constructor
 * runs once per inflated row. unbind reverses it by nulling the holder's fields, detaching each
 * listener and dropping the target, and a second unbind throws IllegalStateException. Views are
 * found through ButterKnife's Utils, so a missing id or a view of the wrong class fails when the
 * binding is built rather than at first use.
 */
package evmenix.com.evmenix.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import evmenix.com.evmenix.R;

import ru.rambler.libs.swipe_layout.SwipeLayout;

public class InboxAdapter$MessageViewHolder_ViewBinding implements Unbinder {
  private InboxAdapter.MessageViewHolder target;

  /**
   * The six clickable views are kept here, apart from the holder's fields. unbind nulls the
   * holder's fields first and can still reach these views afterwards to remove their listeners.
   */
  private View rlForegroundView;

  private View ivMainImageView;

  private View flLeft1View;

  private View flLeft2View;

  private View flRight1View;

  private View flRight2View;

  /**
   * findRequiredView throws IllegalStateException when an id is absent from view, and castView
   * throws when the found view is not the requested class. The layout and the holder's field types
   * must therefore agree. The description strings only feed those error messages.
   */
  public InboxAdapter$MessageViewHolder_ViewBinding(final InboxAdapter.MessageViewHolder target, View view) {
    this.target = target;

    View rlForegroundView;
    // rlForeground carries both the tap handler and the long-press handler, so one lookup serves
    // the field and both listeners.
    rlForegroundView = Utils.findRequiredView(view, R.id.rlForeground, "field 'rlForeground', method 'onMessageClick', and method 'onLongConversationClick'");
    target.rlForeground = Utils.castView(rlForegroundView, R.id.rlForeground, "field 'rlForeground'", RelativeLayout.class);
    this.rlForegroundView = rlForegroundView;
    // DebouncingOnClickListener ignores a click that arrives while an earlier debounced click,
    // from any such listener, has not yet been reset by a post to the main thread. This keeps a
    // double tap from firing two actions.
    rlForegroundView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMessageClick();
      }
    });
    // The long-press listener is plain, not debounced, and returns the holder's boolean. A false
    // result leaves the press unconsumed.
    rlForegroundView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongConversationClick();
      }
    });
    target.tvUsername = Utils.findRequiredViewAsType(view, R.id.tvUsername, "field 'tvUsername'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(view, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    target.tvNumOfMsg = Utils.findRequiredViewAsType(view, R.id.tvNumOfMsg, "field 'tvNumOfMsg'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(view, R.id.tvTime, "field 'tvTime'", TextView.class);

    View ivMainImageView;
    ivMainImageView = Utils.findRequiredView(view, R.id.ivMainImage, "field 'ivMainImage' and method 'onAvatarClick'");
    target.ivMainImage = Utils.castView(ivMainImageView, R.id.ivMainImage, "field 'ivMainImage'", ImageView.class);
    this.ivMainImageView = ivMainImageView;
    ivMainImageView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarClick();
      }
    });
    target.civFlag = Utils.findRequiredViewAsType(view, R.id.civFlag, "field 'civFlag'", CircleImageView.class);
    target.civUserOnline = Utils.findRequiredViewAsType(view, R.id.civUserOnline, "field 'civUserOnline'", CircleImageView.class);
    target.ivIcon = Utils.findRequiredViewAsType(view, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.ivStatus = Utils.findRequiredViewAsType(view, R.id.ivStatus, "field 'ivStatus'", ImageView.class);
    target.ivFavoriteStar = Utils.findRequiredViewAsType(view, R.id.ivFavoriteStar, "field 'ivFavoriteStar'", ImageView.class);

    View flLeft1View;
    // The four swipe buttons flLeft1, flLeft2, flRight1 and flRight2 are bound the same way, each
    // with its own debounced listener that calls a different holder method.
    flLeft1View = Utils.findRequiredView(view, R.id.flLeft1, "field 'flLeft1' and method 'onReadUnreadClick'");
    target.flLeft1 = Utils.castView(flLeft1View, R.id.flLeft1, "field 'flLeft1'", FrameLayout.class);
    this.flLeft1View = flLeft1View;
    flLeft1View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReadUnreadClick();
      }
    });

    View flLeft2View;
    flLeft2View = Utils.findRequiredView(view, R.id.flLeft2, "field 'flLeft2' and method 'onStarClick'");
    target.flLeft2 = Utils.castView(flLeft2View, R.id.flLeft2, "field 'flLeft2'", FrameLayout.class);
    this.flLeft2View = flLeft2View;
    flLeft2View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStarClick();
      }
    });

    View flRight1View;
    flRight1View = Utils.findRequiredView(view, R.id.flRight1, "field 'flRight1' and method 'onAllOptionsClick'");
    target.flRight1 = Utils.castView(flRight1View, R.id.flRight1, "field 'flRight1'", FrameLayout.class);
    this.flRight1View = flRight1View;
    flRight1View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAllOptionsClick();
      }
    });

    View flRight2View;
    flRight2View = Utils.findRequiredView(view, R.id.flRight2, "field 'flRight2' and method 'onDeleteClick'");
    target.flRight2 = Utils.castView(flRight2View, R.id.flRight2, "field 'flRight2'", FrameLayout.class);
    this.flRight2View = flRight2View;
    flRight2View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick();
      }
    });
    target.swipeLayout = Utils.findRequiredViewAsType(view, R.id.swipeLayout, "field 'swipeLayout'", SwipeLayout.class);
    target.tvAction1 = Utils.findRequiredViewAsType(view, R.id.tvAction1, "field 'tvAction1'", AppCompatTextView.class);
    target.ivAction2 = Utils.findRequiredViewAsType(view, R.id.ivAction2, "field 'ivAction2'", AppCompatImageView.class);
    target.llLayoutLeft = Utils.findRequiredViewAsType(view, R.id.llLayoutLeft, "field 'llLayoutLeft'", LinearLayout.class);
    target.llLastMessage = Utils.findRequiredViewAsType(view, R.id.llLastMessage, "field 'llLastMessage'", ConstraintLayout.class);
    target.ivMute = Utils.findRequiredViewAsType(view, R.id.ivMute, "field 'ivMute'", ImageView.class);
    // ivSeparator is declared as a plain View in the holder, so it needs no cast.
    target.ivSeparator = Utils.findRequiredView(view, R.id.ivSeparator, "field 'ivSeparator'");
    target.pbLoadMore = Utils.findRequiredViewAsType(view, R.id.pbLoadMore, "field 'pbLoadMore'", ProgressBar.class);
  }

  /**
   * The null check on target rejects a second call. Every stored listener is set to null, so the
   * views no longer hold anonymous listeners that reference the holder.
   */
  @Override
  public void unbind() {
    InboxAdapter.MessageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlForeground = null;
    target.tvUsername = null;
    target.tvMessage = null;
    target.tvNumOfMsg = null;
    target.tvTime = null;
    target.ivMainImage = null;
    target.civFlag = null;
    target.civUserOnline = null;
    target.ivIcon = null;
    target.ivStatus = null;
    target.ivFavoriteStar = null;
    target.flLeft1 = null;
    target.flLeft2 = null;
    target.flRight1 = null;
    target.flRight2 = null;
    target.swipeLayout = null;
    target.tvAction1 = null;
    target.ivAction2 = null;
    target.llLayoutLeft = null;
    target.llLastMessage = null;
    target.ivMute = null;
    target.ivSeparator = null;
    target.pbLoadMore = null;

    this.rlForegroundView.setOnClickListener(null);
    this.rlForegroundView.setOnLongClickListener(null);
    this.rlForegroundView = null;

    this.ivMainImageView.setOnClickListener(null);
    this.ivMainImageView = null;

    this.flLeft1View.setOnClickListener(null);
    this.flLeft1View = null;

    this.flLeft2View.setOnClickListener(null);
    this.flLeft2View = null;

    this.flRight1View.setOnClickListener(null);
    this.flRight1View = null;

    this.flRight2View.setOnClickListener(null);
    this.flRight2View = null;

    // Nulling target last marks the binding as cleared for the check at the top of unbind.
    this.target = null;
  }
}
