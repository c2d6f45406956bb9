/*
 * Wires a ProfileShareHolder to its row views. The constructor looks up six required child views
 * by id and stores them in the holder's fields. It also puts a click listener on the row container
 * that calls the holder's onBtnShareClick. unbind undoes this: it nulls the holder's fields,
 * removes the listener and drops its own references, and it may run only once per binding.
 */
package evmenix.com.evmenix.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import evmenix.com.evmenix.R;

public class ProfileShareAdapter$ProfileShareHolder_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private ProfileShareAdapter.ProfileShareHolder target;

  /**
   * Kept only so unbind can detach the click listener from the same view.
   */
  private View shareItemView;

  public ProfileShareAdapter$ProfileShareHolder_ViewBinding(
      final ProfileShareAdapter.ProfileShareHolder target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view is not of the given type,
    // and the quoted text names the field in that error.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvFullName = Utils.findRequiredViewAsType(source, R.id.tvFullName, "field 'tvFullName'", TextView.class);
    target.civUserFlag = Utils.findRequiredViewAsType(source, R.id.civUserFlag, "field 'civUserFlag'", CircleImageView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.cbForward = Utils.findRequiredViewAsType(source, R.id.cbForward, "field 'cbForward'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.rlShareProfileItem, "method 'onBtnShareClick'");
    shareItemView = view;
    // The debouncing listener ignores a click that follows too closely on an earlier one, and
    // otherwise forwards it to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnShareClick();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileShareAdapter.ProfileShareHolder target = this.target;
    // A second call throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.tvUserName = null;
    target.tvFullName = null;
    target.civUserFlag = null;
    target.ivIcon = null;
    target.cbForward = null;

    shareItemView.setOnClickListener(null);
    shareItemView = null;
  }
}
