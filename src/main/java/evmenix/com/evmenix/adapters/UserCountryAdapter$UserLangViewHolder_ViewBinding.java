/*
 * Looks up the required want-language row layout in the source view by id, and keeps no fields or
 * listeners for unbind to clear.
 */
package evmenix.com.evmenix.adapters;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import evmenix.com.evmenix.R;

public class UserCountryAdapter$UserLangViewHolder_ViewBinding implements Unbinder {

  public UserCountryAdapter$UserLangViewHolder_ViewBinding(UserCountryAdapter$UserLangViewHolder target,
      View source) {
    RelativeLayout rlItemWantLanguage = Utils.findRequiredViewAsType(source, R.id.rlitem_want_language, "field 'rlItemWantLanguage'", RelativeLayout.class);
    // binding never completes: always throws after the lookup
    throw null;
  }

  @Override
  public void unbind() {
  }
}
