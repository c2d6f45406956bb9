/*
 * Declares a RecyclerView.ViewHolder subclass whose only constructor is protected.
 */
package evmenix.com.evmenix.adapters;

import androidx.recyclerview.widget.RecyclerView;

public class CountryFilterAdapter$CountryViewHolder extends RecyclerView.ViewHolder {
	protected CountryFilterAdapter$CountryViewHolder() {
		super(null);
	}
}
