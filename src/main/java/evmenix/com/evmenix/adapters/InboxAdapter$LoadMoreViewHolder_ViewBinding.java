/*
 * Wires the load-more row's progress bar into its holder and clears it again on unbind. The
 * constructor fails at once if pbProgress is missing from the view, and unbind may run only once:
 * a second call throws IllegalStateException.
 */
package evmenix.com.evmenix.adapters;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import evmenix.com.evmenix.R;

public class InboxAdapter$LoadMoreViewHolder_ViewBinding implements Unbinder {
  private InboxAdapter.LoadMoreViewHolder target;

  public InboxAdapter$LoadMoreViewHolder_ViewBinding(InboxAdapter.LoadMoreViewHolder target, View view) {
    this.target = target;

    target.pbProgress = Utils.findRequiredViewAsType(view, R.id.pbProgress, "field 'pbProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    InboxAdapter.LoadMoreViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pbProgress = null;

    this.target = null;
  }
}
