/*
 * Connects a UserLangViewHolder to the views of its item layout. The constructor looks up each
 * required child of the source view by id and stores it in the holder's fields. It also puts a
 * debouncing click listener on the item row that calls the holder's onMessageClick. unbind clears
 * those fields and detaches the listener so the views can be released, and it works only once per
 * binding.
 */
package evmenix.com.evmenix.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import evmenix.com.evmenix.R;

public class UserLangAdapter$UserLangViewHolder_ViewBinding implements Unbinder {
  private UserLangAdapter.UserLangViewHolder target;

  private View clickView;

  public UserLangAdapter$UserLangViewHolder_ViewBinding(final UserLangAdapter.UserLangViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.rlItemWantLanguage = Utils.findRequiredViewAsType(source, R.id.rlitem_want_language, "field 'rlItemWantLanguage'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.llItemView, "field 'llItemView' and method 'onMessageClick'");
    target.llItemView = Utils.castView(view, R.id.llItemView, "field 'llItemView'", LinearLayout.class);
    // The row is kept in clickView so that unbind can later remove the listener from the same
    // view.
    clickView = view;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMessageClick();
      }
    });
    target.ivFlag = Utils.findRequiredViewAsType(source, R.id.ivFlag, "field 'ivFlag'", ImageView.class);
    target.ivSpeaker = Utils.findRequiredViewAsType(source, R.id.ivSpeaker, "field 'ivSpeaker'", ImageView.class);
    target.tvLang = Utils.findRequiredViewAsType(source, R.id.tvLang, "field 'tvLang'", TextView.class);
    target.tvLangLevel = Utils.findRequiredViewAsType(source, R.id.tvLangLevel, "field 'tvLangLevel'", TextView.class);
  }

  @Override
  public void unbind() {
    UserLangAdapter.UserLangViewHolder target = this.target;
    // A second unbind call finds target already null and throws, so callers must unbind a given
    // binding only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlItemWantLanguage = null;
    target.llItemView = null;
    target.ivFlag = null;
    target.ivSpeaker = null;
    target.tvLang = null;
    target.tvLangLevel = null;

    // The listener is detached after the holder fields are cleared, and the row reference is then
    // dropped as well.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
