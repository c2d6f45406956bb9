/*
 * Wires a TranslateDraftLangViewHolder to its row. rlTargetLang is looked up, stored and given a
 * click listener that calls onMessageClick; then ivFlag and tvLang are looked up and stored.
 * unbind may run only once, and it nulls the three fields and detaches the listener.
 */
package evmenix.com.evmenix.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import evmenix.com.evmenix.R;

public class TranslateDraftLangAdapter$TranslateDraftLangViewHolder_ViewBinding implements Unbinder {
  private TranslateDraftLangAdapter.TranslateDraftLangViewHolder target;

  /**
   * The rlTargetLang view, held so unbind can clear its listener after the holder's field is
   * nulled.
   */
  private View targetLangView;

  public TranslateDraftLangAdapter$TranslateDraftLangViewHolder_ViewBinding(
      final TranslateDraftLangAdapter.TranslateDraftLangViewHolder target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click target, and castView then checks that it is a
    // RelativeLayout.
    view = Utils.findRequiredView(source, R.id.rlTargetLang, "field 'rlTargetLang' and method 'onMessageClick'");
    target.rlTargetLang = Utils.castView(view, R.id.rlTargetLang, "field 'rlTargetLang'", RelativeLayout.class);
    targetLangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMessageClick();
      }
    });
    target.ivFlag = Utils.findRequiredViewAsType(source, R.id.ivFlag, "field 'ivFlag'", ImageView.class);
    target.tvLang = Utils.findRequiredViewAsType(source, R.id.tvLang, "field 'tvLang'", TextView.class);
  }

  @Override
  public void unbind() {
    TranslateDraftLangAdapter.TranslateDraftLangViewHolder target = this.target;
    // Guards against a second unbind, which would otherwise find target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlTargetLang = null;
    target.ivFlag = null;
    target.tvLang = null;

    targetLangView.setOnClickListener(null);
    targetLangView = null;
  }
}
