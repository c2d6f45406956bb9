/*
 * Looks up the required tvLanguage view in source and checks that it is a TextView, using the
 * field and method names only in the error message.
 */
package evmenix.com.evmenix.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import evmenix.com.evmenix.R;

public class CountryFilterAdapter$CountryViewHolder_ViewBinding implements Unbinder {

   public CountryFilterAdapter$CountryViewHolder_ViewBinding(CountryFilterAdapter$CountryViewHolder target, View source) {
      // A missing view, or one of another class, makes Utils throw IllegalStateException before
      // tvLang is assigned.
      TextView tvLang = Utils.castView(Utils.findRequiredView(source, R.id.tvLanguage, "field 'tvLang' and method 'onCountryClick'"), R.id.tvLanguage, "field 'tvLang'", TextView.class);
      throw null;
   }

   @Override
   public void unbind() {
      // Nothing is held: the constructor never completes.
   }
}
