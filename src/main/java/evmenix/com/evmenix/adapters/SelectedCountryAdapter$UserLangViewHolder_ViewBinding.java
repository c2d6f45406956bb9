/*
 * Wires a SelectedCountryAdapter.UserLangViewHolder to its row. It looks up four required views,
 * stores them in the holder, and makes taps on tvLang call onLangClick. unbind, allowed once,
 * nulls those fields and detaches the listener.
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

public class SelectedCountryAdapter$UserLangViewHolder_ViewBinding implements Unbinder {
  private SelectedCountryAdapter.UserLangViewHolder target;

  /**
   * The tvLang view, held so unbind can remove its click listener.
   */
  private View langView;

  public SelectedCountryAdapter$UserLangViewHolder_ViewBinding(
      final SelectedCountryAdapter.UserLangViewHolder target, View source) {
    this.target = target;

    View view;
    target.rlItemWantLanguage = Utils.findRequiredViewAsType(source, R.id.rlitem_want_language, "field 'rlItemWantLanguage'", RelativeLayout.class);
    target.rlItemView = Utils.findRequiredViewAsType(source, R.id.rlItemView, "field 'rlItemView'", RelativeLayout.class);
    target.ivFlag = Utils.findRequiredViewAsType(source, R.id.ivFlag, "field 'ivFlag'", ImageView.class);
    // tvLang is both a field and the click target, so one lookup serves both and castView checks
    // its type.
    view = Utils.findRequiredView(source, R.id.tvLang, "field 'tvLang' and method 'onLangClick'");
    target.tvLang = Utils.castView(view, R.id.tvLang, "field 'tvLang'", TextView.class);
    langView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLangClick();
      }
    });
  }

  @Override
  public void unbind() {
    SelectedCountryAdapter.UserLangViewHolder target = this.target;
    // A repeated unbind throws rather than touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlItemWantLanguage = null;
    target.rlItemView = null;
    target.ivFlag = null;
    target.tvLang = null;

    // Detaching the listener before dropping the reference stops later taps from reaching a
    // released holder.
    langView.setOnClickListener(null);
    langView = null;
  }
}
