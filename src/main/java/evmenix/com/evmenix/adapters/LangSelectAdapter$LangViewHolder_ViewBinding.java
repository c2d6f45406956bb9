/*
 * Connects a LangSelectAdapter.LangViewHolder to the views of its inflated row. The constructor
 * looks up each required view by id and casts it into the holder's fields. It also wires the
 * language label, the select button and the arrow icon to the holder's onLangClick, onSelectBtn
 * and onRemoveClick through debounced click listeners. The three clickable views are kept here as
 * well, so unbind can detach their listeners after it clears the holder's fields. unbind may run
 * only once per binding.
 */
package evmenix.com.evmenix.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.warkiz.widget.IndicatorSeekBar;

import evmenix.com.evmenix.R;

public class LangSelectAdapter$LangViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; set to null by unbind, which uses that null as its guard against a second
   * call.
   */
  private LangSelectAdapter.LangViewHolder target;

  /**
   * Kept only so unbind can remove the click listener set on this view; the two fields below serve
   * the same purpose.
   */
  private View viewTvLanguage;

  private View viewBtnSelect;

  private View viewIvArrow;

  public LangSelectAdapter$LangViewHolder_ViewBinding(final LangSelectAdapter.LangViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error that includes this description when the row layout
    // lacks the id, so a layout that drops a bound view breaks at holder creation rather than at
    // first use.
    view = Utils.findRequiredView(source, R.id.tvLanguage, "field 'tvLang' and method 'onLangClick'");
    target.tvLang = Utils.castView(view, R.id.tvLanguage, "field 'tvLang'", TextView.class);
    viewTvLanguage = view;
    // Forwards the debounced click to the holder's handler; the clicked view argument is ignored
    // because the handler reads its row from the adapter position.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLangClick();
      }
    });
    // Views without a click handler are found and cast in one call, and nothing is kept in this
    // class for them.
    target.llLangLevel = Utils.findRequiredViewAsType(source, R.id.llLanguageLevelList, "field 'llLangLevel'", LinearLayout.class);
    target.sbLangLevel = Utils.findRequiredViewAsType(source, R.id.sbLanguageLevel, "field 'sbLangLevel'", IndicatorSeekBar.class);
    view = Utils.findRequiredView(source, R.id.btnSelect, "field 'btnSelect' and method 'onSelectBtn'");
    target.btnSelect = Utils.castView(view, R.id.btnSelect, "field 'btnSelect'", AppCompatButton.class);
    viewBtnSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectBtn();
      }
    });
    target.tvBeginner = Utils.findRequiredViewAsType(source, R.id.tvBeginner, "field 'tvBeginner'", TextView.class);
    target.tvIntermediate = Utils.findRequiredViewAsType(source, R.id.tvIntermediate, "field 'tvIntermediate'", TextView.class);
    target.tvFluent = Utils.findRequiredViewAsType(source, R.id.tvFluent, "field 'tvFluent'", TextView.class);
    target.tvNative = Utils.findRequiredViewAsType(source, R.id.tvNative, "field 'tvNative'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivArrow, "field 'ivArrow' and method 'onRemoveClick'");
    target.ivArrow = Utils.castView(view, R.id.ivArrow, "field 'ivArrow'", ImageView.class);
    viewIvArrow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoveClick();
      }
    });
    target.ivFlag = Utils.findRequiredViewAsType(source, R.id.ivFlag, "field 'ivFlag'", ImageView.class);
    // lineTop is stored as a plain View, so no cast is needed.
    target.lineTop = Utils.findRequiredView(source, R.id.lineTop, "field 'lineTop'");
  }

  @Override
  public void unbind() {
    LangSelectAdapter.LangViewHolder target = this.target;
    // A second unbind throws instead of doing nothing, because the first call already cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLang = null;
    target.llLangLevel = null;
    target.sbLangLevel = null;
    target.btnSelect = null;
    target.tvBeginner = null;
    target.tvIntermediate = null;
    target.tvFluent = null;
    target.tvNative = null;
    target.ivArrow = null;
    target.ivFlag = null;
    target.lineTop = null;

    // Detaching the listeners drops the anonymous listeners' references to the holder before the
    // view fields are cleared.
    viewTvLanguage.setOnClickListener(null);
    viewTvLanguage = null;
    viewBtnSelect.setOnClickListener(null);
    viewBtnSelect = null;
    viewIvArrow.setOnClickListener(null);
    viewIvArrow = null;
  }
}
