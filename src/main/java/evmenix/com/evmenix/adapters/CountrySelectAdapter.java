/*
 * Shows a list of Country items in a RecyclerView, with a name, a round flag and a select toggle
 * in each row. onCreateViewHolder inflates the row, and the holder binds its views through
 * ButterKnife. onBindViewHolder fills those views from the list each time a holder is used or
 * reused. Taps come back through the holder, which looks up the row's current position and reports
 * onSelect or onRemove to the listener given to setListener. The constructor stores the caller's
 * list reference as given, so any change to that list must be followed by an adapter notification.
 */
package evmenix.com.evmenix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;

import java.util.ArrayList;

import com.bumptech.glide.request.RequestOptions;

import evmenix.com.evmenix.R;
import evmenix.com.evmenix.model.Country;

public class CountrySelectAdapter extends RecyclerView.Adapter<CountrySelectAdapter.CountryViewHolder> {

    Context context;
    ArrayList<Country> countries = new ArrayList<>();
    /**
     * This is null until setListener is called, and while it is null every tap on a row is
     * ignored.
     */
    private OnCountryActionListener listener;

    public CountrySelectAdapter(Context context, ArrayList<Country> countries) {
        this.context = context;
        this.countries = countries;
    }


    @Override
    public void onBindViewHolder(CountryViewHolder holder, int position) {
        Country country = countries.get(position);

        // The translated name wins, and the plain name is shown only when no translation is set.
        if (country.getNameTranslated() != null) {
            holder.tvLang.setText(country.getNameTranslated());
        } else {
            holder.tvLang.setText(country.getName());
        }

        // FitCenter first scales the flag into the view, then CircleCrop cuts it round. The globe
        // drawable is shown while the image loads.
        Glide.with(context).load(country.getFlag()).apply(new RequestOptions().transforms(new FitCenter(), new CircleCrop()).placeholder(R.drawable.lang_globe)).into(holder.ivFlag);

        if (country.getSelected()) {
            holder.ivSelect.setBackground(ContextCompat.getDrawable(context, R.drawable.circle));
            holder.ivSelect.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_done_red));
        } else {
            holder.ivSelect.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_empty));
            holder.ivSelect.setImageDrawable(null);
        }

    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(context).inflate(R.layout.item_language_filter, parent, false);
        return new CountryViewHolder(itemLayoutView);
    }

    public class CountryViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvLanguage)
        TextView tvLang;

        @BindView(R.id.ivSelect)
        ImageView ivSelect;

        @BindView(R.id.ivFlag)
        ImageView ivFlag;


        public CountryViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Tapping the name always reports onSelect, even for a country that is already selected.
         * Nothing is sent without a listener or while getAdapterPosition() returns NO_POSITION.
         */
        @OnClick(R.id.tvLanguage)
        public void onLangClick() {
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onSelect(itemView, getAdapterPosition(), countries.get(getAdapterPosition()));
            }
        }

        /**
         * The icon works as a toggle: a selected country reports onRemove and an unselected one
         * reports onSelect. For example, a selected row at position 2 sends onRemove(itemView, 2,
         * country). Both branches need a listener and a valid position.
         */
        @OnClick(R.id.ivSelect)
        public void onRemoveClick() {
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION && countries.get(getAdapterPosition()).getSelected()) {
                listener.onRemove(itemView, getAdapterPosition(), countries.get(getAdapterPosition()));
            } else if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION && !countries.get(getAdapterPosition()).getSelected()) {
                listener.onSelect(itemView, getAdapterPosition(), countries.get(getAdapterPosition()));
            }
        }

    }

    public void setListener(OnCountryActionListener listener) {
        this.listener = listener;
    }

    public interface OnCountryActionListener {
        void onSelect(View v, int p, Country country);

        void onRemove(View v, int p, Country country);
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }
}
