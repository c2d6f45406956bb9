package evmenix.com.evmenix.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import c2.b_2;
import c2.c_2;

import evmenix.com.evmenix.R;

/**
 * The ids here must match item_want_language and the field names in UserLangViewHolder. Each
 * quoted string names the field filled by that lookup.
 */
public class UserLangAdapter$UserLangViewHolder_ViewBinding implements Unbinder {
  private UserLangAdapter.UserLangViewHolder target;

  private View clickView;

  public UserLangAdapter$UserLangViewHolder_ViewBinding(final UserLangAdapter.UserLangViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.rlItemWantLanguage = c_2.d(source, R.id.rlitem_want_language, "field 'rlItemWantLanguage'", RelativeLayout.class);
    // The same view is both stored as llItemView and given the click listener, so taps on the row
    // body reach onMessageClick.
    view = c_2.c(source, R.id.llItemView, "field 'llItemView' and method 'onMessageClick'");
    target.llItemView = c_2.a(view, R.id.llItemView, "field 'llItemView'", LinearLayout.class);
    clickView = view;
    clickView.setOnClickListener(new b_2() {
      @Override
      public void c(View v) {
        target.onMessageClick();
      }
    });
    target.ivFlag = c_2.d(source, R.id.ivFlag, "field 'ivFlag'", ImageView.class);
    target.ivSpeaker = c_2.d(source, R.id.ivSpeaker, "field 'ivSpeaker'", ImageView.class);
    target.tvLang = c_2.d(source, R.id.tvLang, "field 'tvLang'", TextView.class);
    target.tvLangLevel = c_2.d(source, R.id.tvLangLevel, "field 'tvLangLevel'", TextView.class);
  }
}
