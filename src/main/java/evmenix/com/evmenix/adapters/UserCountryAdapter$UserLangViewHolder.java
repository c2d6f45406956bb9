package evmenix.com.evmenix.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class UserCountryAdapter$UserLangViewHolder extends RecyclerView.ViewHolder {
  /**
   * Protected, so only subclasses create it, each with its row's view.
   */
  protected UserCountryAdapter$UserLangViewHolder(View itemView) {
    super(itemView);
  }
}
