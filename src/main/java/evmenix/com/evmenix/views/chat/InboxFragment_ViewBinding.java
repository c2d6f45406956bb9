/*
 * Binds an InboxFragment's inbox list, empty-state layouts, refresh layout and scroll-up button to
 * its fields. It sends clicks on the scroll-up button and the go-to-conversations button to
 * fragment handlers, and unbind undoes both.
 */
package evmenix.com.evmenix.views.chat;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import evmenix.com.evmenix.R;

public class InboxFragment_ViewBinding implements Unbinder {
  private InboxFragment target;

  /**
   * Saved only so unbind can clear this view's listener, as with viewGoToConversations.
   */
  private View viewScrollUp;

  private View viewGoToConversations;

  /**
   * source must be the fragment's inflated root view, since every ID is looked up under it. Each
   * required lookup throws if its ID is missing or the view has the wrong type.
   */
  public InboxFragment_ViewBinding(final InboxFragment target, View source) {
    this.target = target;

    View view;
    target.rvMsgInbox = Utils.findRequiredViewAsType(source, R.id.rvMsgInbox, "field 'rvMsgInbox'", RecyclerView.class);
    target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rlEmpty, "field 'rlEmpty'", RelativeLayout.class);
    target.rlEmptyScreen = Utils.findRequiredViewAsType(source, R.id.rlEmptyScreen, "field 'rlEmptyScreen'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.fabScrollUp, "field 'fabScrollUp' and method 'onScrollUpClick'");
    target.fabScrollUp = Utils.castView(view, R.id.fabScrollUp, "field 'fabScrollUp'", FloatingActionButton.class);
    viewScrollUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onScrollUpClick();
      }
    });
    target.swInbox = Utils.findRequiredViewAsType(source, R.id.swInbox, "field 'swInbox'", SwipeRefreshLayout.class);
    // This button only needs a click handler, so it has no fragment field and unbind clears just
    // its listener.
    view = Utils.findRequiredView(source, R.id.btnGoToConversations, "method 'onBtnGoToConver'");
    viewGoToConversations = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnGoToConver();
      }
    });
  }

  /**
   * A second call throws because the first one nulls target. Otherwise it clears the five fields,
   * then detaches both listeners through the saved views.
   */
  @Override
  public void unbind() {
    InboxFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMsgInbox = null;
    target.rlEmpty = null;
    target.rlEmptyScreen = null;
    target.fabScrollUp = null;
    target.swInbox = null;

    viewScrollUp.setOnClickListener(null);
    viewScrollUp = null;
    viewGoToConversations.setOnClickListener(null);
    viewGoToConversations = null;
  }
}
