/*
 * Binds InboxOptionsActivity's five option buttons to its fields and sends a click on any of them
 * to the single onPickClick handler. The handler gets the clicked view so it can read its tag. A
 * click on the root layout calls dismissMenu instead. Each click view is saved here so unbind can
 * detach its listener after clearing the fields.
 */
package evmenix.com.evmenix.views.chat;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import evmenix.com.evmenix.R;

public class InboxOptionsActivity_ViewBinding implements Unbinder {
  private InboxOptionsActivity target;

  /**
   * Saved only so unbind can clear this view's listener; the other five view fields serve the same
   * purpose.
   */
  private View viewRoot;

  private View viewDelete;

  private View viewMarkAsUnread;

  private View viewFavorite;

  private View viewAcceptCancel;

  private View viewToggleMute;

  /**
   * Searches from the decor view, so it must run after the layout is set; onCreate binds right
   * after setContentView.
   */
  public InboxOptionsActivity_ViewBinding(InboxOptionsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups fail fast: a missing ID or a view that is not an AppCompatButton throws with the
   * quoted description.
   */
  public InboxOptionsActivity_ViewBinding(InboxOptionsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnDelete, "field 'btnDelete' and method 'onPickClick'");
    target.btnDelete = Utils.castView(view, R.id.btnDelete, "field 'btnDelete'", AppCompatButton.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes v, the clicked view, so onPickClick can tell the five buttons apart by tag.
        target.onPickClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnMarkAsUnread, "field 'btnMarkAsUnread' and method 'onPickClick'");
    target.btnMarkAsUnread = Utils.castView(view, R.id.btnMarkAsUnread, "field 'btnMarkAsUnread'", AppCompatButton.class);
    viewMarkAsUnread = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPickClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFavorite, "field 'btnFavorite' and method 'onPickClick'");
    target.btnFavorite = Utils.castView(view, R.id.btnFavorite, "field 'btnFavorite'", AppCompatButton.class);
    viewFavorite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPickClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAcceptCancel, "field 'btnAcceptCancel' and method 'onPickClick'");
    target.btnAcceptCancel = Utils.castView(view, R.id.btnAcceptCancel, "field 'btnAcceptCancel'", AppCompatButton.class);
    viewAcceptCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPickClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnToggleMute, "field 'btnToggleMute' and method 'onPickClick'");
    target.btnToggleMute = Utils.castView(view, R.id.btnToggleMute, "field 'btnToggleMute'", AppCompatButton.class);
    viewToggleMute = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPickClick(v);
      }
    });
    // The root gets a listener but no field, so unbind clears only its listener.
    view = Utils.findRequiredView(source, R.id.rlRoot, "method 'dismissMenu'");
    viewRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dismissMenu();
      }
    });
  }

  /**
   * Throws if already unbound. Otherwise it nulls the five button fields and removes all six
   * listeners through the saved views, so none of those views keeps a reference to the activity.
   */
  @Override
  public void unbind() {
    InboxOptionsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnDelete = null;
    target.btnMarkAsUnread = null;
    target.btnFavorite = null;
    target.btnAcceptCancel = null;
    target.btnToggleMute = null;

    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewMarkAsUnread.setOnClickListener(null);
    viewMarkAsUnread = null;
    viewFavorite.setOnClickListener(null);
    viewFavorite = null;
    viewAcceptCancel.setOnClickListener(null);
    viewAcceptCancel = null;
    viewToggleMute.setOnClickListener(null);
    viewToggleMute = null;
    viewRoot.setOnClickListener(null);
    viewRoot = null;
  }
}
