package evmenix.com.evmenix.adapters;

import androidx.recyclerview.widget.RecyclerView;

public class UserCountryAdapter$UserLangViewHolder extends RecyclerView.ViewHolder {
  /**
   * Protected and without a view argument, so only subclasses create it.
   */
  protected UserCountryAdapter$UserLangViewHolder() {
    super(null);
  }
}
