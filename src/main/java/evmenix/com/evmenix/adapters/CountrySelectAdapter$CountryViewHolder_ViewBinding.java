/*
 * Connects a CountrySelectAdapter.CountryViewHolder to its row layout. The constructor finds the
 * name label, the select icon and the flag by id and stores them in the holder. It routes taps on
 * the label and the icon to the holder's onLangClick and onRemoveClick through debouncing
 * listeners. unbind undoes this once, clearing the holder's fields and both click listeners.
 */
package evmenix.com.evmenix.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import evmenix.com.evmenix.R;

public class CountrySelectAdapter$CountryViewHolder_ViewBinding implements Unbinder {
  private CountrySelectAdapter.CountryViewHolder target;

  /**
   * The view is kept here so that unbind can still detach its click listener after the holder's
   * own field is cleared.
   */
  private View tvLangView;

  private View ivSelectView;

  public CountrySelectAdapter$CountryViewHolder_ViewBinding(
      final CountrySelectAdapter.CountryViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvLanguage, "field 'tvLang' and method 'onLangClick'");
    target.tvLang = Utils.castView(view, R.id.tvLanguage, "field 'tvLang'", TextView.class);
    tvLangView = view;
    view.setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View v) {
        target.onLangClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSelect, "field 'ivSelect' and method 'onRemoveClick'");
    target.ivSelect = Utils.castView(view, R.id.ivSelect, "field 'ivSelect'", ImageView.class);
    ivSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View v) {
        target.onRemoveClick();
      }
    });
    target.ivFlag = Utils.findRequiredViewAsType(source, R.id.ivFlag, "field 'ivFlag'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CountrySelectAdapter.CountryViewHolder target = this.target;
    // The first unbind sets target to null, so a second call stops here with an exception instead
    // of clearing views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLang = null;
    target.ivSelect = null;
    target.ivFlag = null;

    tvLangView.setOnClickListener(null);
    tvLangView = null;
    ivSelectView.setOnClickListener(null);
    ivSelectView = null;
  }
}
