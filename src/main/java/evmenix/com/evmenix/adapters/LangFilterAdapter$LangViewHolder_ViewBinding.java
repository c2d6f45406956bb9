/*
 * Connects a LangFilterAdapter.LangViewHolder to its row layout. It finds the name label, the
 * select icon, the flag and the top divider by id and stores them in the holder. Debounced taps on
 * the label and the icon go to onLangClick and onRemoveClick. unbind may run only once, and it
 * nulls all four holder fields and removes the two click listeners.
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

public class LangFilterAdapter$LangViewHolder_ViewBinding implements Unbinder {
  private LangFilterAdapter.LangViewHolder target;

  private View tvLangView;

  private View ivSelectView;

  public LangFilterAdapter$LangViewHolder_ViewBinding(final LangFilterAdapter.LangViewHolder target,
      View source) {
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
    // The divider has no click handler, so unlike the label and the icon it needs no extra
    // reference for unbind to clear.
    target.lineTop = Utils.findRequiredView(source, R.id.lineTop, "field 'lineTop'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LangFilterAdapter.LangViewHolder target = this.target;
    // The first unbind nulls target, so a repeat call stops here with a clear message.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLang = null;
    target.ivSelect = null;
    target.ivFlag = null;
    target.lineTop = null;

    tvLangView.setOnClickListener(null);
    tvLangView = null;
    ivSelectView.setOnClickListener(null);
    ivSelectView = null;
  }
}
